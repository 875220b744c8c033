/*
 * Handles app foreground and background switches for voice matching, sharing state with the
 * hang-up closure through VoiceMatchMgr fields. Coming to the foreground sets resumeFlag and shows
 * any assessment dialog that was stored while in the background. It then opens MaskVoiceActivity
 * if a match result arrived during that time. Going to the background clears resumeFlag, and it
 * switches the keep service to foreground mode only while channelState is above zero.
 */
package com.zentafen.match

import android.content.Context
import android.content.Intent
import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.voicelive.module.notification.VoiceLiveKeepService
import unnamed.ActivityStack
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

class VoiceMatchMgrBuildForegroundChangeListenerClosure(
    private val context: Context,
) : AppForegroundStateManager.ForegroundListener {
    override fun onStateChanged(
        newState: AppForegroundStateManager.AppForegroundState,
        elapsedMs: Long,
        lastElapsedMs: Long,
    ) {
        if (newState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
            VoiceLiveKeepService.updateForeground(context, false)
            VoiceMatchMgr.resumeFlag = true
            // 在后台挂断时暂存的评价对话框，回到前台后补弹
            if (VoiceMatchMgr.backgroundFlag) {
                // Clearing the flag first lets the stored dialog appear only once, even if the top
                // activity is null.
                VoiceMatchMgr.backgroundFlag = false
                ActivityStack.getTopActivity()?.let {
                    MaskVoiceMatchAssessDialog(it)
                        .configure(
                            VoiceMatchMgr.cachedPartner,
                            VoiceMatchMgr.lastChannel,
                            VoiceMatchMgr.showingPopup,
                            VoiceMatchMgr.closeType,
                        )
                }
                // Reset the stored values to their defaults (no partner, no channel, popup true,
                // "other") so the next stored hang-up starts fresh.
                VoiceMatchMgr.cachedPartner = null
                VoiceMatchMgr.lastChannel = null
                VoiceMatchMgr.showingPopup = true
                VoiceMatchMgr.closeType = "other"
            }
            // A match waiting to be opened needs all three conditions, for example matchingFlag
            // true, a non-null result and channelState 1.
            if (VoiceMatchMgr.matchingFlag && VoiceMatchMgr.matchResult != null && VoiceMatchMgr.channelState > 0) {
                // Cleared before launching so that a later foreground switch does not open the
                // page again.
                VoiceMatchMgr.matchingFlag = false
                ActivityStack.getTopActivity()?.let {
                    val fillExtras: (Intent) -> Unit = { intent ->
                        intent.putExtra("__intent_data", VoiceMatchMgr.matchResult)
                    }
                    val launch = Intent(it, MaskVoiceActivity::class.java)
                    fillExtras(launch)
                    val activity = ContextUtils.findActivity(it)
                    // When the top entry does not resolve to an Activity,
                    // IntentFallback.addNewTaskFlag gets the intent before it is started.
                    if (activity == null) {
                        IntentFallback.addNewTaskFlag(launch)
                    }
                    StatTracker.putTrackerExtras(launch, it, MaskVoiceActivity::class.java)
                    if (activity != null) {
                        it.startActivity(launch, null)
                    } else {
                        it.startActivity(launch, null)
                    }
                }
            }
        } else {
            VoiceMatchMgr.resumeFlag = false
            // With no active channel (channelState 0 or below), the keep service is not switched.
            if (VoiceMatchMgr.channelState > 0) {
                VoiceLiveKeepService.updateForeground(context, true)
            }
        }
    }
}
