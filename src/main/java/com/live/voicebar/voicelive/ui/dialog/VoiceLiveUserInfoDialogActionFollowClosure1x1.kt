/*
 * Completion callback for a follow change: it stores the new follow state and redraws the dialog.
 * It broadcasts a FollowChangedEvent only when the target is the room owner.
 */
package com.live.voicebar.voicelive.ui.dialog

import androidx.framework.channel.postEvent
import com.live.voicebar.event.FollowChangedEvent

internal class VoiceLiveUserInfoDialogActionFollowClosure1x1(
        private val dialog: VoiceLiveUserInfoDialog,
        private val toFollow: Boolean
) : () -> Unit {
    override fun invoke() {
        dialog.userDetail?.setFollowed(toFollow)
        dialog.refresh()
        dialog.refreshFollow()
        if (dialog.roomDetail?.isRoomOwner(dialog.targetMid) == true) {
            postEvent(FollowChangedEvent(toFollow, dialog.targetMid))
        }
    }
}
