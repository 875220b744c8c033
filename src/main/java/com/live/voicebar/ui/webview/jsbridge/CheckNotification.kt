/*
 * Answers a page's notification check: a non-JSON message gets a failure, enabled notifications
 * get success 1, and otherwise the "approved" flag decides between opening the settings flow and
 * replying "notification denied".
 */
package com.live.voicebar.ui.webview.jsbridge

import org.json.JSONObject
import unnamed.JsResponse
import unnamed.NotificationSettings
import unnamed.ResponseHandler
import unnamed.ResponseJson

internal fun checkNotification(msg: Any?, handler: ResponseHandler<JSONObject>, jsApi: DefaultJsApi) {
    if (msg !is JSONObject) {
        val response = JsResponse(-1, "typeof[JSONObject]:${msg is JSONObject} $msg")
        handler.respond(ResponseJson.toJson(response))
        return
    }

    // Only the integer value 1 counts as approval; a missing key reads as 0, which means false.
    val approved = msg.optInt("approved", 0) == 1

    if (NotificationSettings.getInstance().isEnabled()) { // Every things is a ok
        handler.respond(ResponseJson.toJson(JsResponse(success = 1, message = "")))
    } else {
        if (approved) {  // We need to notify the user to approve
            jsApi.approvedNotification(handler)
        } else {        // User disagree approve this problem
            handler.respond(ResponseJson.toJson(JsResponse(success = -1, message = "notification denied")))
        }
    }
}
