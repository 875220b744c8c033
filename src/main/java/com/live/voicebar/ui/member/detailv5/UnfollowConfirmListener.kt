/*
 * Dialog callback for unfollow confirmation. The positive button passes the member currently in
 * the view model to doMemberFollowAPI and closes the dialog, while the negative button or
 * cancelling only closes it.
 */
package com.live.voicebar.ui.member.detailv5

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class UnfollowConfirmListener(
    private val dialog: FrodoDialog,
    private val activity: MemberDetailV5Activity,
) : DialogCallback {
    override fun onPositiveClick(dialogInterface: DialogInterface) {
        activity.doMemberFollowAPI(activity.memberViewModel.memberState.value)
        dialog.dismiss()
    }

    override fun onNegativeClick(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }
}
