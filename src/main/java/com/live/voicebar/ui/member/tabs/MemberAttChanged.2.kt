package com.live.voicebar.ui.member.tabs

import com.live.voicebar.api.entity.Member
import unnamed.isCurrentUser

/**
 * Updates the member locally and calls block only when the view model reports success.
 */
suspend fun FansContentFragment.memberAttChanged(member: Member, block: (Member) -> Unit) {
    if (!isCurrentUser(member)) {
        val isMemberFollowed = viewModel.isMemberFollowed(member.memberId)
        if (isMemberFollowed) {
            member.followStatus = 1
            // maxOf keeps fansCount from going below zero, e.g. 0 - 1 gives 0.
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
