/*
 * Follows whether the app is in the foreground as activities resume and stop, and reports each
 * confirmed change to registered listeners with a start time and an elapsed span. Activity
 * callbacks call updateForegroundState, which reads ForegroundTracker. On a change it posts a
 * message to a handler on the StatSync looper, and the handler computes the span from
 * lastChangeTime and notifies the listeners. A move out of the foreground is posted two seconds
 * late, so a flip back within that window cancels both changes and no listener hears of either.
 */
package com.live.voicebar.analytics.stat

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.live.voicebar.analytics.StatSync
import com.live.voicebar.initializer.logger
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import kotlin.math.max
import unnamed.ForegroundTracker

object AppForegroundStateManager {
    enum class AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    private const val FOREGROUND_STATE_UPDATE_MSG = 1037
    private const val MSECS_PER_SEC: Long = 1000
    /**
     * Delay in milliseconds (2 × 1000 = 2000) before a move out of the foreground is delivered; it
     * is also added to foreground spans longer than itself.
     */
    private const val STATE_CHANGE_DELAY: Long = 2 * MSECS_PER_SEC

    /**
     * Elapsed-realtime of the last delivered notification; 0 means none yet, so the first delivery
     * reports a span of 0.
     */
    internal var lastChangeTime = 0L

    interface ForegroundListener {
        fun onStateChanged(state: AppForegroundState, startTime: Long, timeSpan: Long)
    }

    private var topActivityRef: Reference<Activity>? = null
    internal var foregroundState: AppForegroundState? = null
    /**
     * A set, so adding the same listener twice still notifies it once per change.
     */
    private val listeners: MutableSet<ForegroundListener> = HashSet()

    /**
     * Created on first use; its messages run on the StatSync handler's looper, not necessarily on
     * the caller's thread.
     */
    private val handler: ForegroundHandler by lazy {
        ForegroundHandler(StatSync.handler.looper)
    }

    fun addListener(listener: ForegroundListener) {
        listeners.add(listener)
    }

    fun isForeground(): Boolean = foregroundState == AppForegroundState.IN_FOREGROUND

    internal fun notifyAllListeners(state: AppForegroundState, startTime: Long, timeSpan: Long) {
        listeners.forEach {
            it.onStateChanged(state, startTime, timeSpan)
        }
    }

    fun updateForegroundState() {
        val prev = foregroundState
        foregroundState = ForegroundTracker.isInForeground
            .takeIf { it }?.let { AppForegroundState.NOT_IN_FOREGROUND }
            ?: AppForegroundState.IN_FOREGROUND

        // Only a real change schedules a notification; repeated calls that give the same state do
        // nothing.
        if(foregroundState != prev) {
            scheduleStateNotification()
        }
    }

    private fun scheduleStateNotification() {
        // A pending notification means the state flipped back before it was delivered: drop both changes
        if(handler.hasMessages(FOREGROUND_STATE_UPDATE_MSG)) {
            logger.i(
                "Stat-ForegroundState",
                "Validation Failed: Throwing out app foreground state change notification"
            )

            handler.removeMessages(FOREGROUND_STATE_UPDATE_MSG)
        } else if(foregroundState == AppForegroundState.IN_FOREGROUND) {
            // Entering the foreground is delivered as soon as the looper reaches the message, with
            // no delay.
            handler.sendEmptyMessage(FOREGROUND_STATE_UPDATE_MSG)
        } else {
            handler.sendEmptyMessageDelayed(FOREGROUND_STATE_UPDATE_MSG, STATE_CHANGE_DELAY)
        }
    }

    fun onActivityStopped(activity: Activity) {
        // Clears the reference only when the stopped activity is the one last resumed; the state
        // is recomputed either way.
        if (null != topActivityRef && activity === topActivityRef?.get()) {
            topActivityRef?.clear()
            topActivityRef = null
        }
        updateForegroundState()
    }

    fun onActivityResumed(activity: Activity) {
        if (null != topActivityRef) {
            topActivityRef?.clear()
        }
        topActivityRef = WeakReference(activity)
        updateForegroundState()
    }

    class ForegroundHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FOREGROUND_STATE_UPDATE_MSG -> {
                    if (lastChangeTime == 0L) {
                        lastChangeTime = SystemClock.elapsedRealtime()
                    }

                    val timeSpan = SystemClock.elapsedRealtime() - lastChangeTime

                    if(foregroundState == AppForegroundState.IN_FOREGROUND) {
                        // Example: a span of 5000 ms is reported as 7000, while a span of 1500
                        // stays 1500.
                        val foregroundSpan = if (timeSpan > STATE_CHANGE_DELAY) {
                            timeSpan + STATE_CHANGE_DELAY
                        } else {
                            timeSpan
                        }

                        notifyAllListeners(
                            AppForegroundState.IN_FOREGROUND,
                            lastChangeTime,
                            max(foregroundSpan, 0L)
                        )
                    }

                    if(foregroundState == AppForegroundState.NOT_IN_FOREGROUND) {
                        notifyAllListeners(
                            AppForegroundState.NOT_IN_FOREGROUND,
                            lastChangeTime,
                            max(timeSpan, 0L)
                        )
                    }

                    // Resets the start so the next notification measures its span from this
                    // delivery.
                    lastChangeTime = SystemClock.elapsedRealtime()
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }
}
