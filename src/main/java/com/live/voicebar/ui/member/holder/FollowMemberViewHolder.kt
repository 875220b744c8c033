/*
 * Binds a member row with an avatar, a name and a follow button, and tapping the row opens the
 * member's detail page. The owner supplies the follow action through bindFollowListener. It later
 * calls updateFollowButton with the new state, which also decides from the adapter's extras
 * whether the button is visible at all.
 */
package com.live.voicebar.ui.member.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.MemberFollowItemBinding
import unnamed.isFollowed

class FollowMemberViewHolder(
    view: View,
) : FlowHolder<Member>(view) {

    val binding = MemberFollowItemBinding.bind(view)

    init {
        binding.root.setOnSafeClickListener {
            context.openMemberDetail(data)
        }
    }

    /**
     * The block receives the clicked view and the row's current data at click time, so it stays
     * correct after the row is rebound.
     */
    internal fun bindFollowListener(block: (View, Member) -> Unit) {
        binding.follow.setOnSafeClickListener {
            block(it, data)
        }
    }

    /**
     * Always false, so the adapter never treats an existing row as matching new data.
     */
    override fun matches(data: Member): Boolean {
        return false
    }

    override fun onBind(data: Member) {
        with(binding) {
            avatar.setAvatarUri(data)
            tvNameWrap.setMember(data)
            updateFollowButton(data.isFollowed())
        }
    }

    /**
     * Reads this.data rather than a parameter, so it must run after data is bound. A followed
     * member gives a deselected button with the followed text. An unfollowed member gives a
     * selected button with the attend text.
     */
    internal fun updateFollowButton(isFollow: Boolean) {
        binding.follow.run {
            isSelected = !isFollow
            text = context.getString(if (isFollow) {
                R.string.topic_followed
            } else {
                R.string.app_attend
            })
        }

        // The button only shows on one's own page, and never for the logged-in member
        val isMyselfPage = parentAdapter.extras["IS_MYSELF_PAGE"] as? Boolean
        if (isMyselfPage == true) {
            binding.follow.isVisible = true
            binding.follow.isVisible = this.data.memberId != TokenStore.getMemberUid()
        } else {
            binding.follow.isVisible = false
        }
    }

    companion object {
        internal const val EXTRAS_KEY_IS_MYSELF_PAGE = "IS_MYSELF_PAGE"
    }

}
