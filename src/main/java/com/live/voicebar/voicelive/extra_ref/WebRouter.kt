/*
 * Starts the in-app browser activity with a URL, either from a given context with a title or from
 * the topmost tracked activity. Both paths add the new-task flag when the context does not resolve
 * to an activity, and attach tracker extras before launching.
 */
package com.live.voicebar.voicelive.extra_ref

import android.content.Context
import android.content.Intent
import com.live.voicebar.ui.webview.BrowserActivity
import java.net.URLDecoder
import unnamed.ActivityTracker
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

object WebRouter {

    @JvmStatic
    fun navigate(context: Context?, title: String, url: String?) {
        // A null context returns quietly without launching anything.
        if (null == context) {
            return;
        }

        val intent = Intent(context, BrowserActivity::class.java)
        // Here the url goes in as given, while openUrl URL-decodes it first.
        intent.putExtra("url", url);
        intent.putExtra("Title", title);
        val activity = ContextUtils.findActivity(context)
        if (activity == null) {
            IntentFallback.addNewTaskFlag(intent)
        }
        StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
        if (activity != null) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent, null)
        }

    }

    fun openUrl(url: String){
        // Does nothing when no activity is tracked; the title extra is not set on this path.
        val activity = ActivityTracker.topActivity();
        if (activity != null) {
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val foundActivity = ContextUtils.findActivity(activity)
            if (foundActivity == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, activity, BrowserActivity::class.java)
            if (foundActivity != null) {
                activity.startActivity(intent, null)
            } else {
                activity.startActivity(intent, null)
            }
        }
    }
}
