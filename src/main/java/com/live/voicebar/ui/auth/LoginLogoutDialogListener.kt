/*
 * Button handler for the account-cancelling dialog. Either button dismisses the dialog first;
 * positive then continues through handleLoginSuccess, and negative logs out through
 * AuthLogoutHelper.
 */
package com.live.voicebar.ui.auth

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class LoginLogoutDialogListener(
    private val frodoDialog: FrodoDialog,
    private val activity: LoginInputVerifyCodeActivity,
) : DialogCallback {

    override fun onPositive(dialog: DialogInterface) {
        frodoDialog.dismiss()
        activity.handleLoginSuccess()
    }

    override fun onNegative(dialog: DialogInterface) {
        frodoDialog.dismiss()
        AuthLogoutHelper.logoutApp(activity, true)
    }

    /**
     * Does nothing, since the dialog is made non-cancelable before it is shown.
     */
    override fun onCancel(dialog: DialogInterface) {}

}
