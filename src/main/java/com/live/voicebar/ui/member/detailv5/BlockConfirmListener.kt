/*
 * Dialog callback for the block confirmation. Confirming passes the member currently held in the
 * view model to the activity's doBlockApi and closes the dialog; the negative button or cancelling
 * only closes it.
 */
package com.live.voicebar.ui.member.detailv5

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class BlockConfirmListener(
    private val dialog: FrodoDialog,
    private val activity: MemberDetailV5Activity,
) : DialogCallback {
    override fun onPositiveClick(dialogInterface: DialogInterface) {
        activity.doBlockApi(activity.memberViewModel.memberState.value)
        dialog.dismiss()
    }

    override fun onNegativeClick(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }
}
