/*
 * Displays a centred notice line for a chat message. For a revoked message, the text depends on
 * whether the current user sent it. Any other status shows the raw content.
 */
package com.live.voicebar.ui.message.viewholder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Status
import unnamed.SystemMessageBinding

@SuppressLint("SetTextI18n")
class ChatMessageSystemHolder(view: View) :
    FlowHolder<ChatMessageData>(view) {

    private val binding by lazy { SystemMessageBinding.bind(view) }

    override fun onBind(data: ChatMessageData) {
        when (data.status) {
            Status.REVOKE -> { //撤回
                // For example, when isSelfSay() is true this shows "你撤回了一条消息".
                binding.tvContent.text = "${if (data.isSelfSay()) "你" else "Ta"}撤回了一条消息"
            }
            else -> { //系统消息
                binding.tvContent.text = data.content
            }
        }
    }

    override fun matches(data: ChatMessageData): Boolean {
        // Always false.
        return false
    }

}
