/*
 * Enables the send button only when the text has non-whitespace content; null or blank text
 * disables it.
 */
package com.live.voicebar.ui.message

import android.text.Editable
import unnamed.ChatV2Binding

class ChatV2ActivityInitViewClosure1x2(
    private val binding: ChatV2Binding,
) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        binding.sendButton.isEnabled = editable?.trim()?.isNotEmpty() == true
    }
}
