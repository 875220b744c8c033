/*
 * Turns activity lifecycle callbacks into one "open" and one "close" usage report per foreground
 * change. Resumes and stops are time-stamped here, then forwarded to AppForegroundStateManager.
 * The ForegroundStateListener registered with it passes each state change back to
 * handleForegroundState, which reports through StatReporter and resets the timestamps for the next
 * event. The same listener starts ActiveReport in the foreground and stops it otherwise. install
 * creates the tracker and links it to both the manager and the Application, and the companion's
 * flags are shared by every tracker.
 */
package com.live.voicebar.analytics.stat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.global.task.ActiveReport
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.initializer.logger
import unnamed.PushSettings
import unnamed.AppScopes
import kotlinx.coroutines.launch
import unnamed.StatReporter
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks app foreground/background transitions and reports one "open" and one "close" usage event
 * per transition, using the first resume and latest stop timestamps seen since the last report.
 */
class AppForegroundStatTracker : Application.ActivityLifecycleCallbacks {

    /**
     * First resume since the last close report; 0 means none recorded. After an open report it
     * keeps that open's end time.
     */
    private var resumeTime: Long = 0L
    /**
     * Latest stop time; 0 means none since the last open report. After a close report it keeps
     * that close's end time, which becomes the next open's start.
     */
    private var stopTime: Long = 0L

    private fun reportUsage(
        eventType: String,
        source: String,
        startTime: Long,
        endTime: Long,
        duration: Long,
        isColdStart: Boolean
    ) {
        // A negative duration leaves out the "dur" key, but "st" and "et" are always sent.
        val extras: MutableMap<String, Any> = HashMap()
        extras["st"] = startTime
        extras["et"] = endTime
        if (duration >= 0) extras["dur"] = duration
        // If one of these lookups throws, the keys after it are skipped but the event is still
        // reported. For example, a PushSettings failure drops "pushset" and "source" but keeps
        // "use_mode".
        try {
            extras["use_mode"] = if (isColdStart) "cold" else "hot"
            extras["pushset"] = if (PushSettings.getInstance().isEnabled()) 1 else 0
            extras["source"] = source
        } catch (e: Throwable) {
        }

        StatReporter.report(
            type = eventType,
            stype = "app",
            source = source,
            curPage = "app",
            data = extras,
            product = "app"
        )
    }

    /**
     * Only the two foreground states are handled; any other state changes no timestamps and
     * reports nothing.
     */
    private fun handleForegroundState(
        state: AppForegroundStateManager.AppForegroundState,
        duration: Long,
    ) {
        when (state) {
            AppForegroundStateManager.AppForegroundState.IN_FOREGROUND -> {
                // Spans the time spent in background, from the last stop to this resume
                val st = if (stopTime > 0) stopTime else System.currentTimeMillis()
                // Example: a stop at 1000 then a resume at 5000 reports open with st=1000 and
                // et=5000, then leaves stopTime=0 and resumeTime=5000.
                val et = if (resumeTime > 0) resumeTime else System.currentTimeMillis()
                reportUsage("open", "other", st, et, duration, coldLaunch)
                firstOpenPending = false

                // Reset the stop time for the next stop; the resume time is kept as the start of
                // the close event.
                stopTime = 0L
                resumeTime = et

                // The config refresh runs on the app scope, so it does not hold up the lifecycle
                // callback.
                AppScopes.appScope().launch {
                    ConfigManager.refreshConfig()
                }
            }
            AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND -> {
                // The close event spans from the first resume to the latest stop; a missing
                // timestamp falls back to now, giving a zero-length side.
                val st = if (resumeTime > 0) resumeTime else System.currentTimeMillis()
                val et = if (stopTime > 0) stopTime else System.currentTimeMillis()
                // With a zero or negative duration nothing is reported or reset, so the timestamps
                // and the pending source carry over to the next close.
                if (duration > 0) {
                    val source = currentSource.get()
                    // The source is cleared once read, so it applies to a single close event, and
                    // an empty value is reported as "other".
                    currentSource.set("")
                    val finalSource = source.ifEmpty { "other" }
                    reportUsage("close", finalSource, st, et, duration, coldLaunch)

                    // coldLaunch is cleared only after the first reported close, so both the first
                    // open and the first close carry "cold" and later ones carry "hot".
                    coldLaunch = false
                    stopTime = et
                    // Example: a resume at 5000 and stops at 8000 and 9000 report close with
                    // st=5000 and et=9000, then keep stopTime=9000 and clear resumeTime for the
                    // next resume.
                    resumeTime = 0L
                }
            }
            else -> {

            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        logger.info("Stat-AppUse", "${activity.javaClass.simpleName} Paused")
    }

    override fun onActivityResumed(activity: Activity) {
        logger.debug("Stat-AppUse", "${activity.javaClass.simpleName} Resumed")
        // Only the first resume since the last close is kept, so moving between activities does
        // not shift the start time.
        if (resumeTime == 0L) {
            resumeTime = System.currentTimeMillis()
        }
        // The time is recorded before the manager is told, so any state change it reports during
        // this call already sees it.
        AppForegroundStateManager.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        logger.info("Stat-AppUse", "${activity.javaClass.simpleName} Stopped")
        // Every stop is recorded, so the background period starts at the latest stop.
        stopTime = System.currentTimeMillis()
        AppForegroundStateManager.onActivityStopped(activity)

    }

    companion object {

        /**
         * Each call creates a new tracker and registers it both as a listener and as lifecycle
         * callbacks.
         */
        fun install(context: Application) {
            val tracker = AppForegroundStatTracker()
            AppForegroundStateManager.addListener(ForegroundStateListener(tracker))
            context.registerActivityLifecycleCallbacks(tracker)
        }

        /**
         * Source for the next close report, shared by all trackers; an empty string means none was
         * set.
         */
        val currentSource = AtomicReference<String>("")

        private var firstOpenPending = true
        /**
         * Kept in the companion, so it is shared by every tracker for the life of the process.
         */
        private var coldLaunch = true

    }


    /**
     * Calls the tracker's private handler first, then starts ActiveReport on IN_FOREGROUND and
     * stops it on any other state.
     */
    class ForegroundStateListener(private val tracker: AppForegroundStatTracker) :
        AppForegroundStateManager.ForegroundListener {

        override fun onStateChanged(
            newState: AppForegroundStateManager.AppForegroundState,
            eventStartTime: Long,
            duration: Long
        ) {
            logger.verbose(
                "Stat-AppUse",
                "$newState eventStartTime:$eventStartTime duration:$duration"
            )
            tracker.handleForegroundState(newState, duration)
            if (newState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
                ActiveReport.startReporting()
            } else {
                ActiveReport.stopReporting()
            }

        }
    }
}
