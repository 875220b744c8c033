/*
 * Handles an ActionResult: when it carries an error, prints the stack trace and shows it as an
 * error toast.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.ktx.showErrorToast
import unnamed.ActionResult

class ChatActivitySendImageInlinedDoByLoginDefaultClosure2 : Function1<ActionResult, Unit> {

    override fun invoke(result: ActionResult) {
        result.error?.let {
            it.printStackTrace()
            it.showErrorToast()
        }
    }
}
