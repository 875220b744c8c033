/*
 * Logs the login result's error, if there is one, and shows it as an error toast; a result with no
 * error does nothing.
 */
package com.live.voicebar.ui.feed.view

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class PostHeaderViewShowFollowUserInvokeInlinedDoByLoginDefaultClosure1x1x2 : Function1<LoginResult, Unit> {

    override fun invoke(result: LoginResult) {
        result.error?.let {
            val error = it as Throwable
            error.printStackTrace()
            error.showErrorToast()
        }
    }
}
