/*
 * Tracks the most recently resumed activity through a WeakReference, so holding it does not keep a
 * finished activity alive. currentActivity returns null once the reference is cleared or
 * collected.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Keeps the activity last resumed, weakly, until it is destroyed.
 */
class AppLifecycleCallbacks @Inject constructor() : Application.ActivityLifecycleCallbacks {

    private var current: WeakReference<Activity>? = null

    fun currentActivity(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    /**
     * Identity check: if activity B resumes before A is destroyed, A's destruction leaves B held.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
