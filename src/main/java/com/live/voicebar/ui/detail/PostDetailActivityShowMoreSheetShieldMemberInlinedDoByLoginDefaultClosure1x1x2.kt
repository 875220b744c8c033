/*
 * Handles a login result by printing the error's stack trace and showing an error toast; a null
 * error does nothing.
 */
package com.live.voicebar.ui.detail

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class PostDetailActivityShowMoreSheetShieldMemberInlinedDoByLoginDefaultClosure1x1x2 : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.apply {
            printStackTrace()
            showErrorToast()
        }
    }
}
