/*
 * Login failure callback: if the result carries an error, that error is printed and shown to the
 * user as an error toast.
 */
package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class MemberDetailV5ActivityInitListenerInvokeInlinedDoByLoginDefaultClosure7x2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.let { throwable ->
            throwable.printStackTrace()
            showErrorToast(throwable)
        }
    }
}
