/*
 * A click handler that flips VoiceMatchMgr.ready and redraws the audio output icon and label to
 * match the new value.
 */
package com.zentafen.match

import android.view.View
import com.norlavio.mojito.R
import unnamed.ActivityMaskVoiceBinding

internal class MaskVoiceActivityOnCreateClosure1x7(
    private val binding: ActivityMaskVoiceBinding,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The toggle runs before the reads below, so true now shows the speakerphone icon and
        // speaker label, and false the receiver icon and label.
        VoiceMatchMgr.updateReady(!VoiceMatchMgr.ready)
        binding.ivSpeaker.setImageResource(
            if (VoiceMatchMgr.ready) {
                R.drawable.ic_voice_match_use_speakerphone
            } else {
                R.drawable.ic_voice_match_use_receiver
            }
        )
        binding.tvSpeaker.text = if (VoiceMatchMgr.ready) {
            "扬声器"
        } else {
            "听筒"
        }
    }
}
