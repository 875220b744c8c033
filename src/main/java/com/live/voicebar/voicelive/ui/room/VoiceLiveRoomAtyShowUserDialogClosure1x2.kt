/*
 * If the dialog holds a user, passes it to insertAtMention, then dismisses the user list dialog
 * and this dialog; a null user does nothing.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserInfoDialog

internal class VoiceLiveRoomAtyShowUserDialogClosure1x2(
    private val dialog: VoiceLiveUserInfoDialog,
    private val aty: VoiceLiveRoomAty,
) : () -> Unit {

    override fun invoke() {
        dialog.user?.let { member ->
            aty.insertAtMention(member)
            aty.getUserListDialogOf()?.dismiss()
            dialog.dismiss()
        }
    }
}
