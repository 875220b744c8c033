/*
 * Logs a message, then asks ChatHelper to fetch the current chat's message history from the
 * server.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.initializer.logger
import kotlinx.coroutines.CoroutineScope

internal class ChatActivityInitDataClosure2x3(private val activity: ChatActivity) :
	suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		logger.info("私信-长链接消息", "initData 从网络拉数据")
		// Without a session, the request uses session id 0 and type 1. The id range from 0 to
		// Long.MAX_VALUE leaves no upper bound.
		ChatHelper.getInstance().getChatMessagesFromServer(
			sessionId = activity.session?.sId ?: 0L,
			sessionType = activity.session?.type ?: 1,
			otherMid = activity.otherMember.memberId,
			idBegin = 0,
			idEnd = Long.MAX_VALUE,
			otherMember = activity.otherMember,
		)
	}
}
