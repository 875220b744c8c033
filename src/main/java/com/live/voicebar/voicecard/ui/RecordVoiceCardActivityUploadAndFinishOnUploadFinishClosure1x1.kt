/*
 * Completes voice-card creation after the sound upload. It saves the duration and sound URI
 * through the repository. On success it caches the returned member, opens VoiceCardActivity, shows
 * a toast and finishes.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.toast
import com.live.voicebar.ktx.toastError
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.CoroutineScope
import unnamed.launchActivity

/**
 * 创建声音卡片成功
 */
internal class RecordVoiceCardActivityUploadAndFinishOnUploadFinishClosure1x1(
    private val activity: RecordVoiceCardActivity,
    private val soundUri: String?
) : suspend (CoroutineScope) -> Unit {

    /**
     * A null soundUri is sent as an empty string. Only APIException is shown to the user. Any
     * failure yields a null member.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val member: Member? = try {
            // 更新缓存资料
            activity.repository.updateVoiceCard(activity.durationMs, soundUri ?: "")
        } catch (e: Exception) {
            if (e is APIException) {
                toastError(e)
            }
            null
        }
        // On a null member, whether from an error or returned by the repository, the method stops
        // and the screen stays open.
        if (member == null) {
            return
        }
        // The cached member is updated before the next screen is launched.
        TokenStore.updateMember(member)

        activity.launchActivity<VoiceCardActivity> {}
        toast("声音卡片创建成功~审核后会展现给其他用户")
        activity.finish()
    }
}
