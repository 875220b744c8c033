/*
 * Sends ClientInfo's collected information to the page as a success response; when that
 * information is null, nothing is sent.
 */
package com.live.voicebar.ui.webview.jsbridge

import org.json.JSONObject
import unnamed.ClientInfo
import unnamed.JsResponse
import unnamed.ResponseHandler
import unnamed.ResponseJson

internal fun getAllCollectedInformation(handler: ResponseHandler<JSONObject>?) = ClientInfo.allInformation()?.let {
    handler?.respond(ResponseJson.toJson(JsResponse(
        1,
        "Success !",
        it
    )))
}
