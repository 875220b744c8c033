/*
 * Login failure callback that turns the result's error into a failure JsResponse with success -1.
 */
package com.live.voicebar.ui.webview.jsbridge

import unnamed.JsResponse
import unnamed.LoginResult

class LoginFailureCallback : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        val e = result.error
        val response = JsResponse(success = -1, message = "exception:$e")
    }
}
