/*
 * Coroutine body that flips a member's block state. It unblocks a blocked member and blocks any
 * other. When the account repository returns true, it updates the member in place, refreshes the
 * activity's follow UI, shows a toast, reports the change and broadcasts a BlockChangedEvent.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.framework.channel.sendEvent
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.CoroutineScope
import unnamed.BlockChangedEvent
import unnamed.BlockReporter
import unnamed.MemberUtils

internal class MemberDetailV5ActivityDoBlockApiClosure(
    private val member: Member,
    private val activity: MemberDetailV5Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (MemberUtils.isBlocked(member)) {
                if (activity.accountRepository.unblockUser(member.memberId)) {
                    // Both directions set followStatus to 0, so the member is shown as not
                    // followed after either a block or an unblock.
                    member.followStatus = 0
                    member.blockStatus = 0
                    activity.callUpdateFollowState(member)
                    showToastMessage("移除成功")
                    BlockReporter.onUnblocked(activity, member.memberId)
                    sendEvent(BlockChangedEvent(false, member))
                }
            } else {
                if (activity.accountRepository.blockUser(member.memberId)) {
                    member.followStatus = 0
                    member.blockStatus = 1
                    showToastMessage("拉黑成功")
                    BlockReporter.onBlocked(activity, member.memberId)
                    activity.callUpdateFollowState(member)
                    sendEvent(BlockChangedEvent(true, member))
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            showErrorToast(throwable)
        }
    }
}
