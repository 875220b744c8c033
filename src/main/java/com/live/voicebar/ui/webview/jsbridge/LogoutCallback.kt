/*
 * After sign-out it shows a toast, answers the page with success 1, restarts MainActivity in a
 * cleared task, and then closes the page's host activity. The boolean it receives is not
 * consulted, so these steps run for any outcome.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.content.Intent
import com.norlavio.mojito.R
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.webview.BrowserActivity
import org.json.JSONObject
import unnamed.ColorResolver
import unnamed.JsResponse
import unnamed.ResponseHandler
import unnamed.ResponseJson
import unnamed.ToastUtils
import unnamed.ContextUtils
import unnamed.putTrackerExtras
import unnamed.addNewTaskFlag

class LogoutCallback(
    private val handler: ResponseHandler<JSONObject>,
    private val jsApi: DefaultJsApi
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        ToastUtils.show(ColorResolver.getString(R.string.setting_logout))
        // The page is answered before any navigation, while the hosting activity still exists.
        handler.respond(ResponseJson.toJson(JsResponse(success = 1, message = "")))

        val context = jsApi.context
        // LogoutIntentFlags clears the existing task, so MainActivity starts as its only screen.
        val mainIntent = Intent(context, MainActivity::class.java).apply(LogoutIntentFlags)

        val activity = ContextUtils.findActivity(context)
        if (activity == null) {
            mainIntent.addNewTaskFlag()
        }

        mainIntent.putTrackerExtras(context, MainActivity::class.java)

        if (activity != null) {
            context.startActivity(mainIntent, null)
        } else {
            context.startActivity(mainIntent, null)
        }

        // A BrowserActivity closes through closeBrowser; any other host is finished.
        if (context is BrowserActivity) {
            context.closeBrowser()
        } else {
            context.finish()
        }
    }
}
