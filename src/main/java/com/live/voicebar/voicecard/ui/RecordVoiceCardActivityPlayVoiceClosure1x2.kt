package com.live.voicebar.voicecard.ui

import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope
import unnamed.AudioItem as AudioInfo

internal class RecordVoiceCardActivityPlayVoiceClosure1x2(
    private val activity: RecordVoiceCardActivity,
    private val audio: AudioInfo
) : suspend (CoroutineScope) -> Unit {

    /**
     * Hides the loading indicator before playing the given audio, then refreshes the play controls
     * to match.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ProgressHUB.dismissOnMainThread(activity)
        activity.player.play(audio, activity)
        activity.startPlayback()
    }
}
