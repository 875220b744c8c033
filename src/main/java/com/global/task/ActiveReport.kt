/*
 * Reports the user's active state to the server on a dedicated background thread. startReporting
 * sends state 1, and each successful send schedules a message that later sends state 2, so the
 * reports repeat every activeIntervalMillis. stopReporting clears any pending message and sends
 * state 0. currentState and the login check decide whether the chain continues. An error code of
 * -106 logs the user out and restarts MainActivity.
 */
package com.global.task

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.global.data.GlobalApi
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.configuration.subconfig.MatchConfigHelper
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import unnamed.AppContextProvider
import unnamed.StatTracker
import unnamed.applyDefaultFlags
import unnamed.resolveActivityOptions

/**
- 上报状态: 0 为非活跃状态; 1 为开始上报; 2 为定时上报
 */
object ActiveReport {

    private val mApi by lazy {
        GlobalApi()
    }

    private var currentState = 0

    /**
     * The initial value comes from the cached config when this object is first used, and is 0 if
     * there is none.
     */
    var activeIntervalMillis: Long = MatchConfigHelper.currentConfig?.syncIntervalMillis ?: 0
        set(value) {
            // 从 0 变成一个正整数时, 需要开始上报
            if (field <= 0 && value > 0 && canReport()) {
                // Message 1 starts the periodic chain that handleMessage continues.
                reportHandler?.sendEmptyMessageDelayed(1, value)
            }
            field = value
        }

    /**
     * The HandlerThread is started once, so handleMessage and its network calls run off the main
     * thread.
     */
    private val reportHandler: Handler? = object : Handler(
        HandlerThread("report-active").also {
            it.start()
        }.looper
    ) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Dropping any other pending tick keeps only one chain of reports alive.
                removeMessages(1)
                reportActiveState(2)
            }
        }
    }

    fun stopReporting() {
        // Passing null removes every pending callback and message, so no scheduled tick fires
        // after this call.
        reportHandler?.removeCallbacksAndMessages(null)
        // State 0 makes canReport false, so this report does not reschedule itself.
        reportActiveState(0)
    }

    fun startReporting() {
        reportHandler?.removeCallbacksAndMessages(null)
        reportActiveState(1)
    }

    private fun canReport() = (currentState == 1 || currentState == 2) && TokenStore.isLoggedIn()

    /**
     * When the user is logged out, nothing is sent, currentState is left unchanged, no tick is
     * scheduled, and false is returned.
     */
    private fun reportActiveState(state: Int): Boolean {
        val loggedIn = TokenStore.isLoggedIn()
        if (loggedIn) {
            currentState = state
            mApi.updateStatus(state).subscribeFlow({ throwable ->
                if (
                    throwable is ClientErrorException
                    && throwable.errCode() == -106
                ) {
                    showToastMessage("您的账号已在其他设备上登录")
                    // Once logout completes, the current activity is finished and MainActivity is
                    // launched with the clear-task flag.
                    AuthManager.unAuth {
                        MainActivity.currentActivity()?.finish()
                        val context = AppContextProvider.getContext()
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        val activityOptions = resolveActivityOptions(context)
                        if (activityOptions == null) {
                            applyDefaultFlags(intent)
                        }
                        StatTracker.putTrackerExtras(intent, context, MainActivity::class.java)
                        if (activityOptions != null) {
                            context.startActivity(intent, null)
                        } else {
                            context.startActivity(intent, null)
                        }
                    }
                }
            })

            //重新发送一次消息, 保证不中断收景
            if (canReport() && activeIntervalMillis > 0) {
                // Scheduling only after a state 1 or 2 report and with a positive interval keeps
                // the chain running; for example, a 30-second config gives ticks at the normalized
                // millisecond interval.
                reportHandler?.sendEmptyMessageDelayed(1, activeIntervalMillis)
            }
        }
        return loggedIn
    }
}
