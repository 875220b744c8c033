/*
 * Toggles the keep-alive service's foreground mode when the app changes state. It is switched off
 * whenever the app comes back to the foreground. It is switched on when the app leaves the
 * foreground, but only while a room is being hosted.
 */
package com.live.voicebar.voicelive.utils

import android.content.Context
import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.voicelive.module.notification.VoiceLiveKeepService

/**
 * 前后台切换监听器
 */
class ForegroundStateListener(private val context: Context) :
    AppForegroundStateManager.ForegroundListener {
    override fun onStateChanged(
        newState: AppForegroundStateManager.AppForegroundState,
        changeTime: Long,
        previousTime: Long,
    ) {
        if (newState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
            VoiceLiveKeepService.updateForeground(context, false)
        } else {
            // When no room is being hosted, going to the background leaves the service exactly as
            // it was.
            if (VoiceLiveMgr.isHostingRoom) {
                VoiceLiveKeepService.updateForeground(context, true)
            }
        }
    }

}
