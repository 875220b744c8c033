/*
 * Logs msg, then shows its "text" field as a short toast on the application context. An empty or
 * missing text shows nothing, and non-JSON input makes the JSONObject constructor throw.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.widget.Toast
import com.live.voicebar.initializer.logger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.tag

internal fun showToast(msg: Any, scope: CoroutineScope, jsApi: DefaultJsApi) {
    logger.log(scope.tag(), "typeof[JSONObject]:${msg is JSONObject} $msg")
    val arguments = JSONObject(msg.toString())
    val text = arguments.optString("text")
    if (text.isNotEmpty()) {
        Toast.makeText(jsApi.context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
