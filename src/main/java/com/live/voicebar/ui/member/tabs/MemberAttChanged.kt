package com.live.voicebar.ui.member.tabs

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import kotlinx.coroutines.launch
import unnamed.isFollowing

fun AttrContentFragment.memberAttChanged(
    m: Member,
    block: (Member) -> Unit
) {
    // Runs in the fragment's lifecycle scope, so the work is cancelled when the fragment is
    // destroyed.
    lifecycleScope.launch {
        val model = viewModel
        val following = isFollowing(m)
        if (following) {
            val isFollowed = model.isMemberFollowed(m.memberId)
            if (isFollowed) {
                // Counts are changed only after the view model confirms the state, and never drop
                // below zero.
                m.followStatus = 0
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
