/*
 * Refreshes the member's live-room status, then rebinds the activity header with the same member.
 * Status refresh is called first and header binding second.
 */
package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.model.livestatus.LiveInRoomMgr
import kotlinx.coroutines.CoroutineScope

internal class MemberDetailV5ActivityOnCreateClosure2x1(
    private val member: Member,
    private val activity: MemberDetailV5Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        //每次都强制拉接口
        LiveInRoomMgr.getItemRoomStatusForce(member.memberId)
        // Runs only after the status call returns.
        activity.callBindHeader(member)
    }
}
