/*
 * If the dialog holds a user, opens the members panel with only that user, then dismisses the user
 * list dialog and this dialog.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserInfoDialog

internal class VoiceLiveRoomAtyShowUserDialogClosure1x1(
    private val dialog: VoiceLiveUserInfoDialog,
    private val aty: VoiceLiveRoomAty,
) : () -> Unit {

    override fun invoke() {
        dialog.user?.let { user ->
            aty.showMembersPanel(listOf(user))
            aty.getUserListDialogOf()?.dismiss()
            dialog.dismiss()
        }
    }
}
