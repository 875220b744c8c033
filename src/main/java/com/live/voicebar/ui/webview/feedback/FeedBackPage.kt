package com.live.voicebar.ui.webview.feedback

import android.app.Activity
import android.content.Intent
import com.live.voicebar.H5URL
import com.live.voicebar.ui.webview.BrowserActivity
import unnamed.applyFallback
import unnamed.ContextUtils
import unnamed.putTrackerExtras

object FeedBackPage {
    fun openPage(activity: Activity?) {
        // A null activity makes this a no-op rather than a crash.
        if (activity == null) {
            return
        }
        val intent = Intent(activity, BrowserActivity::class.java)
        intent.putExtra("url", H5URL.getIssueUrl())
        intent.putExtra("Title", "帮助与反馈")
        val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
        // The fallback is applied only when no AppCompatActivity is found for this activity.
        if (appCompatActivity == null) {
            applyFallback(intent)
        }
        intent.putTrackerExtras(activity, BrowserActivity::class.java)
        // Both branches start the same intent; the lookup only decides whether the fallback was
        // applied above.
        if (appCompatActivity != null) {
            activity.startActivity(intent, null)
        } else {
            activity.startActivity(intent, null)
        }
    }
}
