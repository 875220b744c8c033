/*
 * Updates a row's follow button from the followed state of the member returned when the follow
 * change runs without a dialog.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.isFollowed

internal class FollowButtonUpdateSecond(private val holder: FollowMemberViewHolder) :
    (Member) -> Unit {
    override fun invoke(it: Member) {
        holder.updateFollowButton(it.isFollowed())
    }
}
