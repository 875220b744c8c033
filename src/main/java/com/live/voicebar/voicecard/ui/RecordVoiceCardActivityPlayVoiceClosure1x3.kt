/*
 * Same playback steps as the variant taking an item. Here the item is read from activity.audioItem
 * at the moment the coroutine runs.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope

internal class RecordVoiceCardActivityPlayVoiceClosure1x3(
    private val activity: RecordVoiceCardActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ProgressHUB.dismiss(activity)
        activity.player.play(activity.audioItem, activity)
        activity.startPlayback()
    }
}
