/*
 * Starts sign-out through AuthManager and hands the outcome to a LogoutCallback bound to the
 * page's handler and bridge.
 */
package com.live.voicebar.ui.webview.jsbridge

import com.live.voicebar.ui.auth.AuthManager
import org.json.JSONObject
import unnamed.ResponseHandler

internal fun logout(handler: ResponseHandler<JSONObject>, jsApi: DefaultJsApi) {
    AuthManager.unAuth(LogoutCallback(handler, jsApi))
}
