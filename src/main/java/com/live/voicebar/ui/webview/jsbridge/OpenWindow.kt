/*
 * Opens a BrowserActivity for the message's url and, when closeCurrent is true, closes the current
 * host afterwards. msg is re-parsed from its string form, so malformed JSON throws to the caller.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.content.Intent
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.webview.BrowserActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.ContextUtils
import unnamed.putTrackerExtras
import unnamed.addNewTaskFlag
import unnamed.tag

internal fun openWindow(msg: Any, scope: CoroutineScope, jsApi: DefaultJsApi) {
    logger.log(scope.tag(), "typeof[JSONObject]:${msg is JSONObject} $msg")
    val argument = JSONObject(msg.toString())

    val url = argument.optString("url")
    // Missing keys give an empty url and a closeCurrent of false, so the browser still opens, with
    // an empty url.
    val closeCurrent = argument.optBoolean("closeCurrent")

    // openBrowser
    val context = jsApi.context
    val intent = Intent(context, BrowserActivity::class.java).apply(UrlExtraSetter(url))
    val activity = ContextUtils.findActivity(context)
    // Without an activity, the intent needs NEW_TASK to start from a plain context.
    if (activity == null) {
        intent.addNewTaskFlag()
    }
    intent.putTrackerExtras(context, BrowserActivity::class.java)
    if (activity != null) {
        context.startActivity(intent, null)
    } else {
        context.startActivity(intent, null)
    }

    // closeBrowser
    if (closeCurrent) {
        if (context is BrowserActivity) {
            context.closeBrowser()
        } else {
            context.finish()
        }
    }
}
