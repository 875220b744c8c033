/*
 * Login-result callback that prints the error's stack trace and shows an error toast; a result
 * without an error is ignored.
 */
package com.live.voicebar.ui.detail.holder

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

internal class ReviewLikeErrorCallback : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        val throwable = result.error
        if (throwable != null) {
            throwable.printStackTrace()
            throwable.showErrorToast()
        }
    }
}
