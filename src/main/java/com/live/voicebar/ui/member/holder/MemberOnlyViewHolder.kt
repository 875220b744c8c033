/*
 * Shows a member's avatar and name, and opens that member's detail on tap. matches always returns
 * false, and onBind sets both views from the bound Member.
 */
package com.live.voicebar.ui.member.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.MemberOnlyBinding

class MemberOnlyViewHolder(view: View) : FlowHolder<Member>(view) {

    companion object

    private val binding = MemberOnlyBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            context.openMemberDetail(data)
        }
    }

    override fun onBind(data: Member) {
        binding.avatar.setAvatarUri(data)
        binding.tvNameWrap.setMember(data)
    }

    override fun matches(data: Member): Boolean {
        return false
    }

}
