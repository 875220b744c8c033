/*
 * Asks ChatHelper to sync messages for the current session, from its smallest known message id up,
 * with no upper bound.
 */
package com.live.voicebar.ui.message

import kotlinx.coroutines.CoroutineScope

class ChatV2ActivityInitDataClosure1x2(
    private val activity: ChatV2Activity,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 传入会话最小一条消息 Id，拉取最新消息
        val minMessageId = ChatHelper.getInstance().getMinMessageId(activity.getCurrentSessionId())
        // With no session, id 0 and type 1 are sent, and the member uid still comes from
        // getOtherMember.
        ChatHelper.getInstance().syncMessages(
            sessionId = activity.getSession()?.id ?: 0L,
            sessionType = activity.getSession()?.type ?: 1,
            memberUid = activity.getOtherMember().uid,
            minMessageId = minMessageId,
            maxMessageId = Long.MAX_VALUE,
        )
    }
}
