/*
 * Handles a login error: if the result carries an error, it prints the stack trace and shows an
 * error toast. A null error does nothing.
 */
package com.live.voicebar.ui.topic

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class TopicDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure4x2 : Function1<LoginResult, Unit> {
    override fun invoke(result: LoginResult) {
        result.error?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }
}
