/*
 * Handles a failed login before a text send: any error is printed and shown as an error toast,
 * otherwise nothing happens.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.ktx.toastError
import unnamed.LoginResult

class ChatV2ActivitySendAndSaveMessageInlinedDoByLoginDefaultClosure2:(LoginResult) -> Unit{

    override fun invoke(result: LoginResult) {
        val error = result.error

        if (error != null) {
            error.printStackTrace()
            toastError(error)
        }
    }

}
