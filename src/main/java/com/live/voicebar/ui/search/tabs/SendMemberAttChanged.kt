/*
 * Changes a member's follow state inside the fragment's lifecycle scope, so the work is cancelled
 * when that lifecycle ends.
 */
package com.live.voicebar.ui.search.tabs

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import kotlinx.coroutines.launch
import unnamed.MemberUtils

internal fun SearchMemberFragment.memberAttChanged(
    member: Member,
    block: (Member) -> Unit
) {
    lifecycleScope.launch {
        // Not following calls isMemberFollowed, and following calls isMemberBlocked; the member is
        // updated and the callback runs only when that call returns true.
        if (!MemberUtils.isFollowing(member)) {
            if (memberViewModel.isMemberFollowed(member.memberId)) {
                member.followStatus = 1
                member.fansCount = (member.fansCount + 1).coerceAtLeast(0)
                block(member)
            }
        } else {
            if (memberViewModel.isMemberBlocked(member.memberId)) {
                member.followStatus = 0
                // coerceAtLeast keeps the count non-negative; for example, 0 - 1 becomes 0.
                member.fansCount = (member.fansCount - 1).coerceAtLeast(0)
                block(member)
            }
        }
    }
}
