/*
 * Applies a follow or unfollow to a member object in place when the view model call returns true,
 * then hands the member to the block. The fragment version launches in its lifecycleScope. The
 * fans-list version suspends in the caller's coroutine and pairs its two view model checks the
 * other way round.
 */
package com.live.voicebar.ui.member.tabs

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import kotlinx.coroutines.launch
import unnamed.isCurrentUser
import unnamed.isFollowing

fun AttrContentFragment.memberAttChanged(
    m: Member,
    block: (Member) -> Unit
) {
    lifecycleScope.launch {
        val model = viewModel
        val following = isFollowing(m)
        // A false answer leaves the member untouched, and block is never called.
        if (following) {
            val isFollowed = model.isMemberFollowed(m.memberId)
            if (isFollowed) {
                m.followStatus = 0
                // The count is clamped at zero, so 0 fans stays 0 rather than -1.
                m.fansCount = Math.max(m.fansCount - 1L, 0L)
                block(m)
            }
        } else {
            val isBlocked = model.isMemberBlocked(m.memberId)
            if (isBlocked) {
                m.followStatus = 1
                m.fansCount = Math.max(m.fansCount + 1L, 0L)
                block(m)
            }
        }
    }
}

suspend fun FansContentFragment.memberAttChanged(member: Member, block: (Member) -> Unit) {
    if (!isFollowing(member)) {
        val isMemberFollowed = viewModel.isMemberFollowed(member.memberId)
        if (isMemberFollowed) {
            member.followStatus = 1
            member.fansCount = maxOf(member.fansCount + 1, 0L)
            block(member)
        }
    } else {
        val isMemberFollowed = viewModel.isMemberBlocked(member.memberId)
        if (isMemberFollowed) {
            member.followStatus = 0
            member.fansCount = maxOf(member.fansCount - 1, 0L)
            block(member)
        }
    }
}
