/*
 * Handles what follows a hang-up. It takes the partner, channel, popup flag and close type at call
 * time, then posts a task that runs 500 ms later. That task shows the assessment dialog if
 * resumeFlag says the app is in the foreground. Otherwise it stores the values for the foreground
 * listener to show later.
 */
package com.zentafen.match

import kotlinx.coroutines.CoroutineScope
import unnamed.ActivityStack

/** 延迟 500ms 处理挂断后续：在前台时弹出评价对话框，否则先暂存，待回到前台再弹 */
internal class VoiceMatchMgrHangUpClosure2(
    private val closeType: String,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // These values are captured now, so later changes in VoiceMatchMgr do not change what the
        // delayed task shows.
        val partner = VoiceMatchMgr.getMatchPartner()
        val channel = VoiceMatchMgr.getChannelName()
        val isShowingPopup = VoiceMatchMgr.objectMask
        val type = closeType

        // Returns the Boolean from postDelayed rather than anything the dialog does.
        return VoiceMatchMgr.mainHandler.postDelayed({
            // resumeFlag is read when the task runs, after the delay, not when it was posted.
            if (VoiceMatchMgr.resumeFlag) {
                ActivityStack.getTopActivity()?.let {
                    MaskVoiceMatchAssessDialog(it)
                        .configure(partner, channel, isShowingPopup, type)
                }
            } else {
                VoiceMatchMgr.backgroundFlag = true
                VoiceMatchMgr.cachedPartner = partner
                VoiceMatchMgr.lastChannel = channel
                VoiceMatchMgr.showingPopup = isShowingPopup
                VoiceMatchMgr.closeType = type
            }
        }, 500L)
    }
}
