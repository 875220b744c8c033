/*
 * Sets the captured image view's button state to true through VLUIHelper each time it is invoked.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView
import com.live.voicebar.voicelive.ui.VLUIHelper

internal class VoiceLiveRoomAtySendEmotionPicClosure1x1(
    val view: WebImageView,
) : () -> Unit {

    override fun invoke() {
        VLUIHelper.updateButtonState(view, true)
    }
}
