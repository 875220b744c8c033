/*
 * Binds one member tag in a flow list by writing its tagName into the label, with onBind doing
 * this through matches.
 */
package com.live.voicebar.ui.member.widget.tag.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.MemberTag
import unnamed.MemberTagBinding

class MemberTagHolder(view: View) : FlowHolder<MemberTag>(view) {

    val binding by lazy { MemberTagBinding.bind(view) }

    override fun onBind(data: MemberTag) {
        matches(data)
    }

    /**
     * Sets the label as a side effect and returns true for every tag.
     */
    override fun matches(data: MemberTag): Boolean {
        binding.tagName.text = data.tagName
        return true
    }
}
