/*
 * Logs the user out and restarts the app at MainActivity. A progress indicator is shown first,
 * then unAuth is called, and its callback hides the indicator, finishes old screens and launches a
 * fresh MainActivity task.
 */
package com.live.voicebar.ui.auth

import android.app.Activity
import android.content.Intent
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

object AuthLogoutHelper {

    fun logoutApp(activity: Activity, needFinish: Boolean) {
        SDProgressHUD.show(activity)
        AuthManager.unAuth {
            ProgressHUB.dismissFromContext(activity)
            // Any current MainActivity instance is finished explicitly before the new one is
            // launched.
            MainActivity.getCurrent()?.finish()
            val intent = Intent(activity, MainActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK clears the target task, so Back cannot return
                // to screens from before logout.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
            // The fallback is applied only when no AppCompatActivity was found.
            if (appCompatActivity == null) IntentFallback.applyTo(intent)
            StatTracker.putTrackerExtras(intent, activity, MainActivity::class.java)
            if (appCompatActivity != null) {
                activity.startActivity(intent, null)
            } else {
                activity.startActivity(intent, null)
            }
            // The caller's activity is finished only when needFinish is true, after the launch
            // request.
            if (needFinish) activity.finish()
        }
    }
}
