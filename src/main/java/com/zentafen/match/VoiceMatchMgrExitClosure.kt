package com.zentafen.match

import androidx.framework.channel.sendEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import unnamed.AudioController
import unnamed.MatchExitEvent
import kotlinx.coroutines.Dispatchers

/** 退出匹配：先挂断，再回到主线程发送退出事件并关闭掩面语音页面 */
internal class VoiceMatchMgrExitClosure(
    private val type: Int,
    private val useExtJson: Boolean,
    private val lastMid: Long,
    private val lastToken: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The hang-up runs first; the exit event, finishing the page and re-enabling the app state
     * happen afterwards on the Dispatchers.Main context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        VoiceMatchMgr.hangUp(type, useExtJson, lastMid, lastToken)
        withContext(Dispatchers.Main) {
            sendEvent(MatchExitEvent())
            if (MaskVoiceActivity.isActivityAlive()) MaskVoiceActivity.getActivity()?.finish()
            AudioController.getInstance().setEnabled(true)
        }
    }
}
