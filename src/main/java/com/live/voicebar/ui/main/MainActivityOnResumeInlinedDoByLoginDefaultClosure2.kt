/*
 * On an ActionResult carrying an error, prints the stack trace and shows an error toast; otherwise
 * does nothing.
 */
package com.live.voicebar.ui.main

import com.live.voicebar.ktx.showErrorToast
import unnamed.ActionResult

class MainActivityOnResumeInlinedDoByLoginDefaultClosure2 : (ActionResult) -> Unit {
    override fun invoke(result: ActionResult) {
        result.error?.let {
            it.printStackTrace()
            it.showErrorToast()
        }
    }
}
