/*
 * Works out when the whole app moves between foreground and background from activity lifecycle
 * callbacks, and reports an "open" event on each foreground entry and a "close" event on each
 * background entry through StatTracker. install creates a tracker and registers it with the
 * Application and with AppForegroundStateManager, whose IN_FOREGROUND state triggers a config
 * refresh. Wall-clock times mark each event's start and end, while System.nanoTime in milliseconds
 * measures durations. Each report zeroes the fields it used, so the next transition starts fresh.
 * A close report records the page name that the next open report sends, and clears the cold-start
 * flag.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import com.global.task.ActiveReport
import com.live.voicebar.App
import com.live.voicebar.analytics.StatSync
import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.TokenStore
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class AppUsageTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Wall-clock foreground entry time. It is set only while 0, so it keeps the first entry's time
     * until a close report zeroes it.
     */
    private var enterForegroundTime = 0L
    /**
     * Monotonic milliseconds, overwritten on every foreground entry and subtracted from
     * backgroundMonotonicTime to get the close duration.
     */
    private var foregroundMonotonicTime = 0L
    private var enterBackgroundTime = 0L
    private var backgroundMonotonicTime = 0L
    /**
     * Starts true, so the first resumed activity counts as a foreground entry.
     */
    private val inBackground = AtomicBoolean(true)
    private var isFirstForegroundEntry = true
    /**
     * Stays true until the first close report. It is sent as use_mode "cold" or "hot".
     */
    private var isColdStart = true
    /**
     * Changed only in reportAppClose, so open reports before the first close send "app".
     */
    private var currentPageName = "app"

    companion object {
        /**
         * Once set, later install calls return without registering another tracker.
         */
        private val initialized = AtomicBoolean(false)
        /**
         * Shared source value, read into the "source" argument on every open report.
         */
        private val appSource = AtomicReference("")

        fun install(application: Application) {
            if (initialized.get()) return
            initialized.set(true)

            val appUsageTracker = AppUsageTracker()

            AppForegroundStateManager.addListener(object : AppForegroundStateManager.ForegroundListener {
                override fun onStateChanged(
                    newState: AppForegroundStateManager.AppForegroundState,
                    eventStartTime: Long,
                    duration: Long,
                ) {
                    logger.debug("Stat-AppUse", "$newState eventStartTime:$eventStartTime duration:$duration")
                    // Forwarded so that entering IN_FOREGROUND refreshes the configuration.
                    appUsageTracker.onForegroundStateChanged(newState)
                }
            })

            application.registerActivityLifecycleCallbacks(appUsageTracker)
        }

        // 用于记录来源来源上报；
        @JvmStatic
        fun getAppSource(): AtomicReference<String> {
            // Returns the shared reference itself, so a value set by a caller reaches the next
            // open report.
            return appSource
        }
    }

    private fun onForegroundStateChanged(state: AppForegroundStateManager.AppForegroundState) {
        when (state) {
            AppForegroundStateManager.AppForegroundState.IN_FOREGROUND -> {
                ConfigManager.refreshConfig()
            }

            else -> {
            }
        }
    }

    /**
     * A non-interactive device counts as screen off. onActivityStopped uses this to treat a stop
     * caused by the screen turning off as a background entry.
     */
    private fun isScreenOff(context: Context): Boolean {
        val powerManager = context.applicationContext
            .getSystemService(Context.POWER_SERVICE) as PowerManager
        //  @RequiresApi(20)的方法,minSdk >= 20 才可以调用
        return !powerManager.isInteractive
    }

    // eventtype = close
    private fun onAppEnterBackground() {
        // The earliest background wall time is kept until the next open report zeroes it. That
        // report sends it as "st".
        if (enterBackgroundTime == 0L) {
            enterBackgroundTime = System.currentTimeMillis()
        }
        backgroundMonotonicTime = System.nanoTime() / 1000000
        // A close report needs a foreground entry recorded since the last close.
        if (enterForegroundTime > 0 && foregroundMonotonicTime > 0) {
            val bgTime = if (enterBackgroundTime > 0) {
                enterBackgroundTime
            } else {
                System.currentTimeMillis()
            }

            // Example: foreground at 5,000 ms monotonic and background at 65,000 ms gives dur
            // 60,000.
            val dur = backgroundMonotonicTime - foregroundMonotonicTime
            logger.info("Stat-AppUse", "进后台onAppEnterBackground call dur is $dur")
            // When dur is 0 nothing is reported, and enterForegroundTime is kept for a later
            // close.
            if (dur > 0) {
                logger.info("Stat-AppUse", "进后台onAppEnterBackground call dur is $dur, report 点位")
                reportAppClose(
                    startTime = enterForegroundTime,
                    endTime = bgTime,
                    duration = dur
                )
                // Zeroing means the next close needs a new foreground entry, with a fresh
                // wall-clock start.
                foregroundMonotonicTime = 0
                enterForegroundTime = 0

                isColdStart = false
            }
            StatSync.triggerSync()
        }
    }

    // eventtype = open
    private fun onAppEnterForeground() {
        if (enterForegroundTime == 0L) {
            enterForegroundTime = System.currentTimeMillis()
        }
        foregroundMonotonicTime = System.nanoTime() / 1000000
        // Both times start at zero and are reset to zero after each report, so this test always
        // passes; on the first entry backgroundMonotonicTime is 0 and the duration is measured
        // against the foreground time itself, giving 0.
        if (enterBackgroundTime >= 0 && backgroundMonotonicTime >= 0) {
            val fgTime = if (enterForegroundTime > 0) {
                enterForegroundTime
            } else {
                System.currentTimeMillis()
            }

            // Example: background at 65,000 ms and foreground at 95,000 ms gives 30,000 ms spent
            // in background. On the first entry backgroundMonotonicTime is 0, so dur is 0.
            val dur = foregroundMonotonicTime - if (backgroundMonotonicTime > 0) {
                backgroundMonotonicTime
            } else {
                foregroundMonotonicTime
            }
            logger.info("Stat-AppUse", "进前台onAppEnterForeground call dur is $dur")
            if (dur >= 0) {
                logger.info("Stat-AppUse", "进前台onAppEnterForeground call dur is $dur, report 点位")
                // For an open event, "st" is the background wall time (0 on the first entry) and
                // "et" is the foreground wall time.
                reportAppOpen(
                    startTime = enterBackgroundTime,
                    endTime = fgTime,
                    duration = dur,
                    isColdStart = isColdStart
                )
                enterBackgroundTime = 0
                backgroundMonotonicTime = 0
                isFirstForegroundEntry = false
            }
        }
    }

    private fun reportAppClose(startTime: Long, endTime: Long, duration: Long) {
        // The application context is replaced by the current activity when one exists, so
        // StatTracker resolves the page from the visible screen.
        var appContext = AppContextProvider.getContext()
        if (appContext is App) {
            appContext.lifecycleCallbacks.currentActivity()?.let {
                appContext = it
            }
        }
        val page = StatTracker.getStatPage(appContext)
        // Saved so that the next open event reports this page.
        currentPageName = page.curPage
        val args: MutableMap<String, Any?> = HashMap()
        args["st"] = startTime
        args["et"] = endTime
        if (duration >= 0) {
            args["dur"] = duration
        }
        // Gender comes from the logged-in member. It falls back to 0 when the member is null or
        // nobody is logged in.
        if (TokenStore.isLoggedIn()) {
            args["gender"] = TokenStore.getMember()?.gender ?: 0
        } else {
            args["gender"] = 0
        }
        StatTracker.track(
            "close",
            "app",
            "app",
            null,
            "app",
            args
        )
        // Paired with startReporting in reportAppOpen, under the same login condition.
        if (TokenStore.isLoggedIn()) {
            ActiveReport.stopReporting()
        }
    }

    private fun reportAppOpen(startTime: Long, endTime: Long, duration: Long, isColdStart: Boolean) {
        val args: MutableMap<String, Any?> = HashMap()
        args["st"] = startTime
        args["et"] = endTime
        // Sends 1 when PushSettings reports enabled, otherwise 0.
        args["pushset"] = if (PushSettings.of(AppContextProvider.getContext()).isEnabled()) 1 else 0
        args["use_mode"] = if (isColdStart) "cold" else "hot"
        val source = appSource.get()
        args["source"] = source

        if (duration >= 0) {
            args["dur"] = duration
        }

        if (TokenStore.isLoggedIn()) {
            args["gender"] = TokenStore.getMember()?.gender ?: 0
        } else {
            args["gender"] = 0
        }
        StatTracker.track(
            "open",
            "app",
            "app",
            null,
            currentPageName,
            args
        )
        if (TokenStore.isLoggedIn()) {
            ActiveReport.startReporting()
        }
    }

    /**
     * Only the first resume after a background entry flips the flag and sends an open report. The
     * report is sent before the state manager sees the resume.
     */
    override fun onActivityResumed(activity: Activity) {
        logger.info("Stat-AppUse", activity.javaClass.simpleName + " Resumed")
        if (inBackground.get()) {
            inBackground.set(false)

            onAppEnterForeground()
        }

        AppForegroundStateManager.onActivityResumed(activity)

        val pageAnnotation = activity.javaClass.getAnnotation(PageAnnotation::class.java)

        if (pageAnnotation != null) {
            if (pageAnnotation.name.isNotEmpty()) {
                pageAnnotation.name
            } else if (pageAnnotation.alternate.isNotEmpty()) {
                pageAnnotation.alternate
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        logger.info("Stat-AppUse", activity.javaClass.simpleName + " Paused")
    }

    /**
     * While the app is marked foreground, a stop counts as a background entry when
     * ForegroundTracker.isInForeground reads true or the screen is off.
     */
    override fun onActivityStopped(activity: Activity) {
        logger.info("Stat-AppUse", "${activity.javaClass.simpleName} StoppedsIsInBackground : ${inBackground.get()}")
        if (!inBackground.get()) {
            val isAppEnterBackground: Boolean = ForegroundTracker.isInForeground

            val isScreenOff = isScreenOff(ServiceLocator.getContext())
            logger.info("Stat-AppUse", "${activity.javaClass.simpleName} StoppedisAppEnterBackground : $isAppEnterBackground    isScreenOff:$isScreenOff")
            if (isAppEnterBackground || isScreenOff) {
                inBackground.set(true)

                onAppEnterBackground()
            }
        }
        // Forwarded on every stop, whether or not a background entry was detected.
        AppForegroundStateManager.onActivityStopped(activity)
    }

    /**
     * These callbacks play no part in tracking.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
