/*
 * Handles a JoinTimeoutEvent only by showing a fixed toast saying the partner may be offline;
 * scope and event are unused.
 */
package com.zentafen.match

import com.live.voicebar.ktx.showToast
import kotlinx.coroutines.CoroutineScope
import unnamed.JoinTimeoutEvent

internal class MaskVoiceActivityOnCreateClosure2 : suspend (CoroutineScope, JoinTimeoutEvent) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, event: JoinTimeoutEvent) {
        "对方萤火虫可能不在线哦~，2s后自动退出".showToast()
    }
}
