/*
 * On the login check's result, prints the stack trace of any error it carries and shows an error
 * toast for it.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.ktx.showErrorToast
import unnamed.DoByLoginResult

class ChatActivitySendAndSaveMessageInlinedDoByLoginDefaultClosure2 : (DoByLoginResult) -> Unit {
    override fun invoke(result: DoByLoginResult) {
        val throwable: Throwable? = result.error
        throwable?.let {
            it.printStackTrace()
            showErrorToast(it)
        }
    }
}
