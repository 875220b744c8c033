/*
 * Handles bar properties: invoke ignores its argument and does nothing.
 */
package com.live.voicebar.voicelive.ui.room

import com.gyf.immersionbar.BarProperties

internal object VoiceLiveRoomAtyOnCreateClosure : (BarProperties) -> Unit {
    // 状态栏保持默认设置
    override fun invoke(it: BarProperties) {
    }
}
