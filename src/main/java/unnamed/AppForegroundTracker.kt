/*
 * Tracks whether the app is in the foreground by counting started activities, and reports an open
 * event on each switch to the foreground and a close event on each switch to the background. It
 * must be registered as activity lifecycle callbacks. Only the count changes to 1 and to 0 trigger
 * onEnterForeground and onEnterBackground. Those two methods pass timestamps to each other through
 * fields: each records its own times, then reads and zeroes the other side's.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import com.live.voicebar.initializer.logger

object AppForegroundTracker: Application.ActivityLifecycleCallbacks {

    //startWallTime：进入前台的墙上时间，System.currentTimeMillis()。
//startMonoTime：进入前台的单调时间，这个和startWallTime都可以展示。
//startElapsedTime：SystemClock.elapsedRealtime()，用于计算停留时长
//stopWallTime：进入后台的墙上时间。
//stopMonoTime：进入后台的单调时间
//stopElapsedTime：和startElapsedTime成对存在，退出时间 - 进入时间，用于计算时长
//isColdStart：是否是冷启动。
    private const val TAG = "AppForegroundStatTrackerRefCnt"
    /**
     * Number of activities between onStart and onStop; reaching 0 means the app went to the
     * background.
     */
    private var activityCount = 0
    private var startWallTime = 0L
    private var startMonoTime = 0L
    private var startElapsedTime = 0L
    private var stopWallTime = 0L
    private var stopMonoTime = 0L
    private var stopElapsedTime = 0L
    var isBackground = true
    private var isColdStart = true

    private fun onEnterBackground(activity: Activity) {
        stopWallTime = System.currentTimeMillis()
        // Nanoseconds divided by 1,000,000 give milliseconds, so 5,000,000,000 ns becomes 5000 ms.
        stopMonoTime = System.nanoTime() / 1000000
        stopElapsedTime = SystemClock.elapsedRealtime()

        // A zero start time means no foreground entry was recorded, so no close event is sent.
        // Clearing the start fields afterwards stops a repeated background entry from reporting
        // the same session twice.
        if (startMonoTime > 0) {
            val monoDuration = stopMonoTime - startMonoTime
            val elapsedDuration = stopElapsedTime - startElapsedTime
            reportClose(startWallTime, stopWallTime, monoDuration, elapsedDuration)
            startWallTime = 0L
            startMonoTime = 0L
            startElapsedTime = 0L
        }
    }

    /**
     * @param st 应用开始时间戳
     * @param et 应用退出时间戳
     * @param dur 应用或落地页的停留时长，按单调时间计算
     * @param durElapsed 应用或落地页的停留时长
     */
    private fun reportClose(st: Long, et: Long, dur: Long, durElapsed: Long) {
        val eventDataMap: MutableMap<String, Any> = HashMap<String, Any>()
        eventDataMap["st"] = st
        eventDataMap["et"] = et
        // Negative durations are left out of the event rather than sent.
        if (dur >= 0) {
            eventDataMap["dur"] = dur
        }
        if (durElapsed >= 0) {
            eventDataMap["dur_elapsed"] = durElapsed
        }
        StatTracker.track(
            "close3_ref", "app", "app",
            product = "app", params = eventDataMap
        )
    }

    /**
     * @param st 上次退到后台的时间戳
     * @param et 本次进入前台的时间戳
     * @param dur 在后台的时长，按单调时间计算
     * @param durElapsed 在后台的时长
     * @param isCold 是否冷启动
     */
    private fun reportOpen(
        st: Long,
        et: Long,
        dur: Long,
        durElapsed: Long,
        isCold: Boolean
    ) {
        val context: Context = AppContextProvider.get()
        val eventDataMap: MutableMap<String, Any> = HashMap<String, Any>()
        eventDataMap["st"] = st
        eventDataMap["et"] = et
        // pushset is 1 when notifications are enabled for the app, else 0.
        eventDataMap["pushset"] = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 1 else 0
        val mode = if (isCold) "cold" else "hot"
        eventDataMap["use_mode"] = mode
        val app_source: String = AppUsageTracker.getAppSource().get()
        eventDataMap["source"] = app_source
        if (dur >= 0) {
            eventDataMap["dur"] = dur
        }
        if (durElapsed >= 0) {
            eventDataMap["dur_elapsed"] = durElapsed
        }
        StatTracker.track(
            "open3_ref",
            "app",
            "app",
            product = "app",
            params = eventDataMap
        )
    }

    private fun onEnterForeground() {
        startWallTime = System.currentTimeMillis()
        startMonoTime = System.nanoTime() / 1000000
        startElapsedTime = SystemClock.elapsedRealtime()
        // A negative stop time skips the open report but keeps the new start times.
        if (stopMonoTime < 0) {
            return
        }
        var et = startWallTime
        var dur = startMonoTime - stopMonoTime
        var durElapsed = startElapsedTime - stopElapsedTime
        var st = if (stopMonoTime != 0L) stopWallTime else et
        // A zero stop time means no background exit was recorded, as on first launch, so the event
        // reports a zero-length stay with start and end both set to now. Otherwise, after 3000 ms
        // in the background, dur is 3000 and st is the earlier stop wall time.
        if (stopMonoTime == 0L) {
            et = System.currentTimeMillis()
            dur = 0
            durElapsed = 0
            st = et
        }
        reportOpen(st, et, dur, durElapsed, isColdStart)
        // Only the first open report is marked cold. The stop fields are then zeroed, so the next
        // foreground entry waits for a fresh background exit.
        isColdStart = false
        stopWallTime = 0L
        stopMonoTime = 0L
        stopElapsedTime = 0L
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        logger.d(TAG, " ForegroundHelper onActivityStarted called")
        ++activityCount
        isBackground = false
        if (activityCount == 1) {
            logger.d(TAG, " ForegroundHelper enter forground")
            onEnterForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        logger.d(TAG, " ForegroundHelper onActivityStopped called")
        --activityCount
        if (activityCount == 0) {
            isBackground = true
            logger.d(TAG, " ForegroundHelper enter backround")
            onEnterBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
