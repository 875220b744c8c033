/*
 * Prints the stack trace of a LoginResult's error and shows it as a toast; results without an
 * error are ignored.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class FollowClickErrorHandler : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.error?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }

}
