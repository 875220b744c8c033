package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/** The activity to start from when [context] is (or wraps) one; null for an application context. */
fun resolveActivityOptions(context: Context): Activity? = ContextUtils.findActivity(context)

/** Flags an intent started without an activity: it needs a task of its own. */
fun applyDefaultFlags(intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
