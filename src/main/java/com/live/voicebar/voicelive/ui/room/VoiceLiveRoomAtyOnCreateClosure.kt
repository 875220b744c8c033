package com.live.voicebar.voicelive.ui.room

import com.gyf.immersionbar.BarProperties as StatusBarScope

/**
 * The empty body leaves every status bar setting at its default.
 */
internal object VoiceLiveRoomAtyOnCreateClosure : (StatusBarScope) -> Unit {
    // 状态栏保持默认设置
    override fun invoke(it: StatusBarScope) {
    }
}
