/*
 * On a failed login, prints the error's stack trace and shows it as an error toast; with no error,
 * nothing happens.
 */
package com.live.voicebar.ui.tabs.bottle

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class TabBottleFragmentInitCollectorInvokeInlinedDoByLoginDefaultClosure1x2 : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        loginResult.error?.run {
            printStackTrace()
            showErrorToast(this)
        }
    }
}
