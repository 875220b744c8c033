package com.zentafen.match

import kotlinx.coroutines.CoroutineScope

internal class MaskVoiceActivityOnCreateClosure1x4x1(
    private val activity: MaskVoiceActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VoiceMatchMgr.hangUpDefault(1)
        // The finishing flag is set before finish(), after the hang-up call has been made.
        MaskVoiceActivity.setFinishingOf(activity, true)
        activity.finish()
    }
}
