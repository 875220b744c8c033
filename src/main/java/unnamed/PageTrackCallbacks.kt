/*
 * Only onActivityResumed acts, so an activity is reported again each time it comes back to the
 * front, whether from another activity or from the background.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Reports each resumed activity as a page view.
 */
object PageTrackCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        StatTracker.trackPage(activity)
    }

    /**
     * Empty, since the interface requires these callbacks and no other lifecycle step is reported.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
