/*
 * Fills a chat-match header view from an introduction item. matches does the binding and onBind
 * calls it. It passes the member, the tags and only the first topic, or null when there are no
 * topics. It returns false for any input.
 */
package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import unnamed.ItemChatMatchTopBinding

class ChatMatchTopHolder(view:View): FlowHolder<ChatMatchIntroduceInfo>(view) {

    val binding by lazy {
        ItemChatMatchTopBinding.bind(view)
    }

    override fun onBind(data: ChatMatchIntroduceInfo) {
        matches(data)
    }

    override fun matches(data: ChatMatchIntroduceInfo): Boolean {
        binding.matchHeader.bindData(
            data.member,
            data.tags,
            data.topicList?.firstOrNull()
        )
        return false
    }
}
