/*
 * Runs client information collection and reports its boolean outcome to the page as success 1 or
 * -1; with a null handler the collection still runs but nothing is sent.
 */
package com.live.voicebar.ui.webview.jsbridge

import org.json.JSONObject
import unnamed.ClientInfo
import unnamed.JsResponse
import unnamed.ResponseHandler
import unnamed.ResponseJson

internal fun collectInformation(handler: ResponseHandler<JSONObject>?) = if (ClientInfo.collect()) {
    handler?.respond(ResponseJson.toJson(JsResponse(
        1,
        "CollectClientInfo success !"
    )))
} else {
    handler?.respond(ResponseJson.toJson(JsResponse(
        -1,
        "CollectClientInfo falied !"
    )))
}
