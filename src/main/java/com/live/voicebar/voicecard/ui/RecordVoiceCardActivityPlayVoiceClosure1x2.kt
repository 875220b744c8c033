/*
 * Starts playing a given AudioItem. It hides the progress HUD, hands the item and the activity to
 * the player, then calls startPlayback.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope
import unnamed.AudioItem

internal class RecordVoiceCardActivityPlayVoiceClosure1x2(
    private val activity: RecordVoiceCardActivity,
    private val audio: AudioItem
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ProgressHUB.dismiss(activity)
        activity.player.play(audio, activity)
        activity.startPlayback()
    }
}
