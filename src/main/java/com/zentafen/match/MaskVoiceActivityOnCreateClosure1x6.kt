/*
 * A click handler that flips VoiceMatchMgr.timeoutFlag and then redraws the microphone icon and
 * label from the new value.
 */
package com.zentafen.match

import android.view.View
import com.norlavio.mojito.R
import unnamed.ActivityMaskVoiceBinding

internal class MaskVoiceActivityOnCreateClosure1x6(
    private val binding: ActivityMaskVoiceBinding,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The flag is toggled first, so both branches below read the updated value: true shows the
        // closed mic icon and off label, false the open ones.
        VoiceMatchMgr.updateTimeoutFlag(!VoiceMatchMgr.timeoutFlag)
        binding.ivMic.setImageResource(
            if (VoiceMatchMgr.timeoutFlag) {
                R.drawable.ic_voice_match_mic_close
            } else {
                R.drawable.ic_voice_match_mic_open
            }
        )
        binding.tvMic.text = if (VoiceMatchMgr.timeoutFlag) {
            "麦克风关"
        } else {
            "麦克风开"
        }
    }
}
