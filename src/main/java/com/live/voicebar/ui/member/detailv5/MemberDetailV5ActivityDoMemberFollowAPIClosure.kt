/*
 * Coroutine body that flips following. It unfollows a followed member and follows any other. When
 * the repository returns true, it adjusts the local follow status and fan count and refreshes the
 * follow UI, then broadcasts the member's follow state.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.framework.channel.sendEvent
import com.live.voicebar.api.entity.Member
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ktx.showErrorToast
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import unnamed.MemberUtils

internal class MemberDetailV5ActivityDoMemberFollowAPIClosure(
    private val member: Member,
    private val activity: MemberDetailV5Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (MemberUtils.isFollowed(member)) {
                if (activity.accountRepository.unfollowUser(member.memberId)) {
                    member.followStatus = 0
                    // The count is clamped at zero: with fansCount 0, unfollowing gives max(-1, 0)
                    // = 0.
                    member.fansCount = max(member.fansCount - 1L, 0L)
                    activity.callUpdateFollowState(member)
                }
            } else {
                if (activity.accountRepository.followUser(member.memberId)) {
                    member.followStatus = 1
                    member.fansCount = max(member.fansCount + 1L, 0L)
                    activity.callUpdateFollowState(member)
                }
            }
            // This runs even when the repository returned false, so the event carries whatever
            // follow state the member currently has.
            sendEvent(FollowChangedEvent(MemberUtils.isFollowed(member), member.memberId))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            showErrorToast(throwable)
        }
    }
}
