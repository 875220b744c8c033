/*
 * Binds the add-tag entry in a flow list: onBind hands its work to matches, which makes the tag
 * text view visible and reports a match.
 */
package com.live.voicebar.ui.member.widget.tag.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.MemberAddTag
import unnamed.MemberTagAddBinding

class MemberTagAddHolder(view: View) : FlowHolder<MemberAddTag>(view) {

    val binding by lazy { MemberTagAddBinding.bind(view) }

    override fun onBind(data: MemberAddTag) {
        matches(data)
    }

    /**
     * Returns true for every MemberAddTag, whatever its contents.
     */
    override fun matches(data: MemberAddTag): Boolean {
        binding.tagTv.isVisible = true
        return true
    }
}
