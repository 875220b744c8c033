/*
 * Follow callback: shows a toast only when the request was to follow, not to unfollow.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.ktx.showToastMessage

internal class VoiceLiveRoomAtyInitHeaderClosure2x1(val toFollow: Boolean) : () -> Unit {
    override fun invoke() {
        if (toFollow) {
            showToastMessage("已关注营地店主")
        }
    }
}
