/*
 * Watches the chat input and swaps the send and album buttons, showing send only when the text is
 * not blank.
 */
package com.live.voicebar.ui.message

import android.text.Editable
import android.view.View
import unnamed.ActivityChatBinding

internal class ChatActivityInitViewClosure1x2(private val binding: ActivityChatBinding) :
	Function1<Editable?, Unit> {

	override fun invoke(editable: Editable?) {
		// Trimming makes null or all-space input count as empty, so send is disabled and hidden
		// and album is shown.
		this.binding.sendBtn.isEnabled = editable?.trim()?.isNotEmpty() == true
		this.binding.sendBtn.visibility =
			if (this.binding.sendBtn.isEnabled) View.VISIBLE else View.GONE
		this.binding.btnAlbum.visibility =
			if (this.binding.sendBtn.isEnabled) View.GONE else View.VISIBLE
	}
}
