/*
 * Runs after the progress overlay for a login attempt and routes the outcome. A successful login
 * of an account marked as cancelling is held behind a confirmation dialog, whose buttons
 * LoginLogoutDialogListener handles. Any other success goes straight to handleLoginSuccess, and
 * every failure ends with an error toast.
 */
package com.live.voicebar.ui.auth

import com.norlavio.mojito.R
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.focusAndShowKeyboard
import unnamed.LoginInputVerifyCodeBinding
import unnamed.isAccountCancelling

/**
 * Handles the login result: continues the login on success, otherwise
 * resets a wrong code and shows the error.
 */
class LoginInputVerifyCodeActivityOnCreateClosure1x6x1(
    private val activity: LoginInputVerifyCodeActivity,
    private val views: LoginInputVerifyCodeBinding,
) : suspend (Boolean, Throwable?) -> Unit {

    override suspend fun invoke(isSuccess: Boolean, throws: Throwable?) {
        ProgressHUB.dismiss(activity)
        if (isSuccess) {
            if (TokenStore.isLoggedIn() && TokenStore.getMember()?.isAccountCancelling() == true) {
                val dialog = FrodoDialog(activity)
                dialog.setDialogListener(
                    activity.getString(R.string.account_cancel_alert_title),
                    message = activity.getString(R.string.account_cancel_alert_desc),
                    negative = activity.getString(R.string.app_cancel),
                    positive = activity.getString(R.string.account_cancel_alert_continue_login),
                    dialogListener = LoginLogoutDialogListener(dialog, activity)
                )
                // Not cancelable, so the user must choose between continuing the login and logging
                // out.
                dialog.setCancelableFlag(false)
                dialog.show()
            } else {
                activity.handleLoginSuccess()
            }
        } else {
            // Only an APIException with ret -7 clears the code field and reopens the keyboard for
            // another try; other errors leave the typed code in place.
            if (throws is APIException && throws.ret == -7) {
                activity.binding.etVerifyCode.text.clear()
                views.etVerifyCode.focusAndShowKeyboard()
            }
            showErrorToast(throws)
        }
    }
}
