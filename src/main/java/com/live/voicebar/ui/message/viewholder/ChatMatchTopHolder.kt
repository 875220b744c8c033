package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import unnamed.ItemChatMatchTopBinding

class ChatMatchTopHolder(view:View): FlowHolder<ChatMatchIntroduceInfo>(view) {

    val binding by lazy {
        ItemChatMatchTopBinding.bind(view)
    }

    override fun onBindData(data: ChatMatchIntroduceInfo) {
        c0(data)
    }

    /**
     * Returns false, unlike the other holders, which return true after binding.
     */
    override fun c0(data: ChatMatchIntroduceInfo): Boolean {
        binding.matchHeader.bindData(
            data.member,
            data.tags,
            data.firstTopic
        )
        return false
    }
}
