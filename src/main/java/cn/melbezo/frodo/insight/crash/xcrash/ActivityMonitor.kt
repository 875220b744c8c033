/*
 * Tracks the app's live activities and whether it is in the foreground through lifecycle callbacks
 * registered on the Application, and runs crash-log maintenance on a background coroutine. The
 * list, the foreground flag and the tracker stay empty or false until registerActivityCallbacks
 * has been called. The callbacks keep the shared activities list newest-first, which
 * finishActivities later drains, and report class simple names to tracker. handleActionXCrashScan
 * reads the log directory and delay from CrashFileManager and runs maintain once.
 */
package cn.melbezo.frodo.insight.crash.xcrash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import unnamed.ActivityTracker
import unnamed.CrashFileManager
import kotlinx.coroutines.Dispatchers

class ActivityMonitor {

    companion object {
        @JvmStatic
        val sharedInstance = ActivityMonitor()
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    private val activities: LinkedList<Activity> = LinkedList()
    /**
     * Written only by the lifecycle callbacks and read by isForeground; false until the first
     * activity start after registration.
     */
    private var foreground = false
    val tracker = ActivityTracker()

    /**
     * Activities are finished newest first, because onActivityCreated adds at the front. Their
     * later onActivityDestroyed calls then find nothing to remove in the cleared list.
     */
    fun finishActivities() {
        val iter = activities.iterator()
        while (iter.hasNext()) {
            val activity = iter.next()
            activity.finish()
        }
        activities.clear()
    }

    fun handleActionXCrashScan() {
        scope.launch {
            val logDir = CrashFileManager.getInstance().logDir
            val delayMs = CrashFileManager.getInstance().maintainDelayMs
            // A missing directory or a negative delay skips maintenance. Zero runs it at once, and
            // a positive value waits that many milliseconds first.
            if (logDir == null
                || delayMs < 0
            ) {
                return@launch
            }
            try {
                if (delayMs == 0L) {
                    CrashFileManager.getInstance().maintain()
                    return@launch
                }
                delay(delayMs)
                CrashFileManager.getInstance().maintain()
            } catch (e: Exception) {
                CrashLog.getLogger().error("xcrash", "FileManager maintain start failed", e)
            }
        }
    }

    fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Counts activities that are started but not yet stopped. Foreground changes only when
            // this count moves between 0 and 1.
            private var startedCount = 0
            private var changingConfigurations = false

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // keep only the 100 most recently created activities
                activities.addFirst(activity)
                if (activities.size > 100) {
                    activities.removeLast()
                }
                tracker.activityCreated(activity.javaClass.simpleName)
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1 && !changingConfigurations) {
                    foreground = true
                }
            }

            override fun onActivityResumed(activity: Activity) {
                tracker.activityResumed(activity.javaClass.simpleName)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Set only here. When an activity is rotated, it stops with this true, so the
                // count drops to 0 but foreground stays true. The recreated activity's start
                // raises the count to 1, and foreground is still true.
                changingConfigurations = activity.isChangingConfigurations
                startedCount--
                if (startedCount == 0 && !changingConfigurations) {
                    foreground = false
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Removal is by reference, so an activity already dropped by the 100 cap or by
                // finishActivities is not found and nothing changes.
                activities.remove(activity)
                tracker.activityDestroyed(activity.javaClass.simpleName)
            }

        })
    }

    fun isForeground(): Boolean {
        return foreground
    }
}
