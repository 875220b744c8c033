/*
 * Adapts a FrodoDialog to DialogCallback: confirm runs confirmAction and then dismisses, while
 * negative and cancel only dismiss.
 */
package com.live.voicebar.ui.setting.storage

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class ConfirmClickListener(
    private val frodoDialog: FrodoDialog, private val confirmAction: () -> Unit,
) : DialogCallback {
    override fun onConfirm(dialog: DialogInterface) {
        confirmAction()
        frodoDialog.dismiss()
    }

    override fun onNegative(dialog: DialogInterface) {
        frodoDialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        frodoDialog.dismiss()
    }

}
