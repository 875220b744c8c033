package com.live.voicebar.ui.message

import androidx.framework.channel.c
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.CoroutineScope
import unnamed.ChatBlockStore
import unnamed.MemberBlockEvent
import unnamed.MemberUtils

internal class ChatActivityDoBlockApiClosure(
	private val member: Member,
	private val activity: ChatActivity,
) : suspend (CoroutineScope) -> Unit {

	/**
	 * Toggles block state. Local fields, toast, store and event change only when the server call
	 * returns true; any thrown error is logged and toasted.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		try {
			if (MemberUtils.isBlocked(member)) {
				val result = activity.accountRepository.unblockUser(member.memberId)
				if (result) {
					// Both directions reset follow status to 0.
					member.followStatus = 0
					member.blockStatus = 0
					showToastMessage("移除成功")
					ChatBlockStore.markUnblocked(activity, member.memberId)
					c(MemberBlockEvent(false, member))
				}
			} else {
				val result = activity.accountRepository.blockUser(member.memberId)
				if (result) {
					member.followStatus = 0
					member.blockStatus = 1
					showToastMessage("拉黑成功")
					ChatBlockStore.markBlocked(activity, member.memberId)
					c(MemberBlockEvent(true, member))
				}
			}
		} catch (e: Throwable) {
			e.printStackTrace()
			showErrorToast(e)
		}
	}
}
