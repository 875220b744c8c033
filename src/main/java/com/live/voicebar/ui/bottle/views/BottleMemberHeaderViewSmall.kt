/*
 * Smaller header that shows only an anonymous member's avatar and name, with a refresh button that
 * takes the next member from FakeMemberManager. A click runs the caller's callback first, then
 * refreshFakeMember hands the new member to setFakeMember, which stores it and updates both views;
 * it has no gender flag or spin.
 */
package com.live.voicebar.ui.bottle.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.ui.bottle.net.FakeMemberManager
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BottleMemberHeaderSmallBinding
import unnamed.MemberAvatars
import unnamed.loadAvatar

class BottleMemberHeaderViewSmall(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding = BottleMemberHeaderSmallBinding.inflate(LayoutInflater.from(context), this, true)
    var member: AnonymousMember? = null
        private set

    private var clickRefreshBtn: (() -> Unit)? = null

    fun setClickRefreshBtn(clickRefreshBtn: (() -> Unit)?) {
        this.clickRefreshBtn = clickRefreshBtn
    }

    init {
        binding.headRefresh.setOnSafeClickListener {
            // Runs before the swap, so member is still the previous one at this point.
            clickRefreshBtn?.invoke()
            refreshFakeMember()
        }
    }

    fun refreshFakeMember() {
        setFakeMember(FakeMemberManager.takeNextMember())
    }

    fun setFakeMember(member: AnonymousMember) {
        // Stored before the views change, and only this class can set it.
        this.member = member
        binding.avatar.loadAvatar(
            MemberAvatars.avatarUrl(member),
            R.drawable.image_placeholder_round
        )
        binding.name.text = member.name
    }
}
