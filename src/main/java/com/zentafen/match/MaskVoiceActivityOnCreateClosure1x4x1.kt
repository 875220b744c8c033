/*
 * A suspend block that calls VoiceMatchMgr.exit(1), marks the activity as finishing, then closes
 * it with finish().
 */
package com.zentafen.match

import kotlinx.coroutines.CoroutineScope

internal class MaskVoiceActivityOnCreateClosure1x4x1(
    private val activity: MaskVoiceActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VoiceMatchMgr.exit(1)
        activity.finishing = true
        activity.finish()
    }
}
