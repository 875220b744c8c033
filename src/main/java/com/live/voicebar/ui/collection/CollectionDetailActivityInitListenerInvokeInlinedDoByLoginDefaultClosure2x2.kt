/*
 * Handles a LoginResult by printing its error and showing it as a toast; a result without an error
 * does nothing.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class CollectionDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure2x2 : (LoginResult) -> Unit {

    override fun invoke(it: LoginResult) {
        it.error?.let { error ->
            error.printStackTrace()
            showErrorToast(error)
        }
    }
}
