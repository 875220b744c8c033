package com.zentafen.setting.tag.widget.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.MemberTag
import unnamed.MatchTagInChatItemViewBinding

/** One tag of the matched member, shown in the chat's match card. */
class ChatMatchTagHolder(view: View) : FlowHolder<MemberTag>(view) {

    private val binding by lazy { MatchTagInChatItemViewBinding.bind(view) }

    override fun onBind(data: MemberTag) {
        binding.tvTag.text = data.tagName
    }

    override fun matches(data: MemberTag): Boolean {
        onBind(data)
        return true
    }
}
