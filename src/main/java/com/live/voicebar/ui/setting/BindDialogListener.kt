/*
 * Sends the confirm button of the bind-email prompt to the activity's bindEmail, and closes the
 * dialog on confirm, on the cancel button and on cancellation.
 */
package com.live.voicebar.ui.setting

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class BindDialogListener(private val dialog: FrodoDialog, private val activity: AccountSettingActivity) : DialogCallback {

    override fun onSubmit(dialogInterface: DialogInterface) {
        activity.bindEmail()
        dialog.dismiss()
    }

    override fun onCancelClick(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        dialog.dismiss()
    }
}
