/*
 * On a login result with an error, prints the stack trace and shows an error toast; otherwise does
 * nothing.
 */
package com.live.voicebar.ui.token

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class TokenDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure4x2 : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        result.error?.let {
            it.printStackTrace()
            it.showErrorToast()
        }
    }
}
