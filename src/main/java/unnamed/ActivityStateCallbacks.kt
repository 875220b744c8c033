package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The last of the application's activity callbacks is [ForegroundTracker], which App registers
 * in this one's place; nothing registers this one, so every callback is empty.
 */
object ActivityStateCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
