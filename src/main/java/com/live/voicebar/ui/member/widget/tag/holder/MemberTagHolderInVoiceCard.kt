/*
 * Binds one MemberTag into a voice-card chip by putting its tagName on tvTag.
 */
package com.live.voicebar.ui.member.widget.tag.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.MemberTag
import unnamed.MemberTagInVoiceCardBinding

class MemberTagHolderInVoiceCard(view: View) : FlowHolder<MemberTag>(view) {
    /**
     * Built on the first bind and reused after that.
     */
    private val bindingLazy: Lazy<MemberTagInVoiceCardBinding> = lazy {
        MemberTagInVoiceCardBinding.bind(view)
    }
    private val binding: MemberTagInVoiceCardBinding by bindingLazy

    override fun onBind(data: MemberTag) {
        matches(data)
    }

    /**
     * Sets the text as a side effect and returns true for any tag.
     */
    override fun matches(data: MemberTag): Boolean {
        binding.tvTag.text = data.tagName
        return true
    }
}
