/*
 * Login success callback: it consumes the result, then answers the page through the stored handler
 * with success 1 and the message "success".
 */
package com.live.voicebar.ui.webview.jsbridge

import org.json.JSONObject
import unnamed.HostActivity
import unnamed.JsResponse
import unnamed.LoginResult
import unnamed.ResponseHandler
import unnamed.ResponseJson

class LoginSuccessCallback(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val handler: ResponseHandler<JSONObject>
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        // consume is called before responding, in the same way as DefaultJsApi's intent callbacks.
        result.consume()
        val response = if (shouldCheckProfile) {
            JsResponse(success = 1, message = "success")
        } else {
            JsResponse(
                success = 1, message = "success"
            )
        }
        handler.respond(ResponseJson.toJson(response))
    }
}
