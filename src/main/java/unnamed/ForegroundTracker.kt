/*
 * Counts started activities minus stopped ones to tell when the app has any visible activity.
 * Counting only happens after the object is registered as the Application's lifecycle callbacks.
 * Example: A starts (1), B starts (2), A stops (1), B stops (0), and only at that last step does
 * inForeground become true again.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.live.voicebar.initializer.logger

object ForegroundTracker: Application.ActivityLifecycleCallbacks {
    // 已开启的 Activity 数量


    var activeCount = 0
    // true while no activity is started
    var inForeground = true
    val isInForeground: Boolean
        get() = inForeground

    override fun onActivityStarted(activity: Activity) {
        logger.error("ForegroundHelper计数", " ForegroundHelper onActivityStarted called")
        // Every start sets inForeground to false, but only a stop that brings the count to zero
        // sets it back to true.
        activeCount++
        inForeground = false
        if (activeCount == 1) {
            logger.error("ForegroundHelper计数", " ForegroundHelper enter forground")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        logger.error("ForegroundHelper计数", " ForegroundHelper onActivityStopped called")
        activeCount--
        if (activeCount == 0) {
            inForeground = true
            logger.error("ForegroundHelper计数", " ForegroundHelper enter backround")
        }
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
