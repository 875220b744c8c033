/*
 * When a login result carries an error, prints its stack trace and shows it as a toast; otherwise
 * does nothing.
 */
package com.live.voicebar.ui.main

import com.live.voicebar.ktx.showErrorToast
import unnamed.LoginResult

class MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x4 : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        result.error?.let { error ->
            error.printStackTrace()
            error.showErrorToast()
        }
    }
}
