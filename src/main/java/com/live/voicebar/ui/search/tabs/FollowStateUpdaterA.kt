/*
 * Callback that takes the member returned after a follow change and sets the holder's follow
 * button to the state MemberUtils derives from it.
 */
package com.live.voicebar.ui.search.tabs

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.MemberUtils

internal class FollowStateUpdaterA(private val holder: FollowMemberViewHolder) : (Member) -> Unit {

	override fun invoke(returned: Member) {
		holder.updateFollowButton(MemberUtils.followState(returned))
	}
}
