/*
 * Opens a URI in the in-app browser screen, launched from the topmost tracked activity rather than
 * from the passed context.
 */
package com.live.voicebar.voicelive.extra_ref

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.live.voicebar.ui.webview.BrowserActivity
import java.net.URLDecoder
import unnamed.ActivityTracker
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

object SchemeUtils {

    /**
     * Returns false in every case, and does nothing when no activity is tracked.
     */
    fun openUri(context: Context, uri: Uri?, from: String?): Boolean {
        val activity = ActivityTracker.topActivity()
        if (activity != null) {
            val intent = Intent(activity, BrowserActivity::class.java)
            // The URI text is URL-decoded as UTF-8, so an escape like %3F becomes ? before the
            // browser sees it.
            intent.putExtra("url", URLDecoder.decode(uri.toString(), "utf-8"))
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
        return false
    }

}
