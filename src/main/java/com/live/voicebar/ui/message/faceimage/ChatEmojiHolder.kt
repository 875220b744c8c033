/*
 * Grid cell that shows one ChatFace image from its url. Clicking passes that face to the
 * ChatFaceListener stored under "listener" in the adapter extras.
 */
package com.live.voicebar.ui.message.faceimage

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.ChatFaceListener
import unnamed.ItemChatEmojiBinding

internal class ChatEmojiHolder(v: View) : FlowHolder<ChatFace>(v) {

    private val binding = ItemChatEmojiBinding.bind(v)

    override fun matches(data: ChatFace): Boolean = false

    //绑定
    override fun onBind(data: ChatFace) {
        binding.emojiImage.setImageURI(data.url)
        // The listener is looked up at click time, so one added after binding is still used.
        itemView.setOnClickListener {
            val listener = parentAdapter.extras["listener"] as ChatFaceListener?
            listener?.onFaceClick(data)
        }
    }
}
