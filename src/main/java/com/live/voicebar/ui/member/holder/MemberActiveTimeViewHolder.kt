/*
 * Binds a plain string as a member's active-time text, and its matches always returns false, so
 * every new item rebinds the view.
 */
package com.live.voicebar.ui.member.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.MemberActiveTimeBinding

class MemberActiveTimeViewHolder(view: View) : FlowHolder<String>(view) {

    private val binding = MemberActiveTimeBinding.bind(view)

    override fun matches(data: String): Boolean {
        return false
    }

    override fun onBind(data: String) {
        binding.activeTime.text = data
    }

}
