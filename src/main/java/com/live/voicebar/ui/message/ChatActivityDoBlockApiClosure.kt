/*
 * Toggles a chat member's block state inside a coroutine. If the member is already blocked, it
 * calls the unblock request; otherwise it calls the block request. On success it updates the
 * member's local fields, shows a toast, reports the change and broadcasts a BlockChangedEvent with
 * the new state. Any thrown error is printed and shown as an error toast.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.sendEvent
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.CoroutineScope
import unnamed.BlockReporter
import unnamed.BlockChangedEvent
import unnamed.MemberUtils

internal class ChatActivityDoBlockApiClosure(
	private val member: Member,
	private val activity: ChatActivity,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		try {
			if (MemberUtils.isBlocked(member)) {
				val result = activity.accountRepository.userBlockCancel(member.memberId)
				// A false result leaves the member unchanged and shows nothing.
				if (result) {
					// Both branches reset followStatus to 0, so a blocked or unblocked member is
					// never left marked as followed.
					member.followStatus = 0
					member.blockStatus = 0
					showToastMessage("移除成功")
					BlockReporter.onUnblocked(activity, member.memberId)
					sendEvent(BlockChangedEvent(false, member))
				}
			} else {
				val result = activity.accountRepository.userBlock(member.memberId)
				if (result) {
					member.followStatus = 0
					member.blockStatus = 1
					showToastMessage("拉黑成功")
					BlockReporter.onBlocked(activity, member.memberId)
					sendEvent(BlockChangedEvent(true, member))
				}
			}
		} catch (e: Throwable) {
			e.printStackTrace()
			showErrorToast(e)
		}
	}
}
