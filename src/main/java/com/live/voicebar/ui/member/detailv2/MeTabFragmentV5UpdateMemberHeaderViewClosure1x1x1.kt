/*
 * Refreshes the member header from the stored member, but only when it matches the member being
 * shown.
 */
package com.live.voicebar.ui.member.detailv2

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore

internal class MeTabFragmentV5UpdateMemberHeaderViewClosure1x1x1(
    val owner: MeTabFragmentV5
) : () -> Unit {
    override fun invoke() {
        val stored: Member? = TokenStore.getMember()
        // Needs memberLiveData already set; the !! throws on null.
        if (stored != null && stored.memberId == owner.memberViewModel.memberLiveData.value!!.memberId) {
            owner.memberViewModel.memberLiveData.value = stored
            owner.refreshMemberHeader(stored)
        }
    }
}
