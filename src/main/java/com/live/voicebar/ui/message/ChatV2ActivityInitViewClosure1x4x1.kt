/*
 * Opens the current bottle session through the repository, then stores and posts any returned
 * session and refreshes the bottle state. After that it saves the returned chat message locally,
 * but only when the message belongs to this session.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.toChatMessage
import kotlinx.coroutines.CoroutineScope
import unnamed.BottleEventBus

class ChatV2ActivityInitViewClosure1x4x1(
    private val activity: ChatV2Activity,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no bottle session there is nothing to open, so the closure stops here.
        val session = activity.getBottleSession() ?: return
        val repository = activity.getBottleRepository()
        val data = repository.openSelfSession(session.sessionId)
        val bottleSession = data?.bottleSession
        if (bottleSession != null) {
            activity.setBottleSession(bottleSession)
            BottleEventBus.post(bottleSession)
            activity.updateBottleState()
        }
        val msg = data?.chatMessage
        // A missing message, or one whose session id differs, is not inserted.
        if (msg == null || msg.sessionId != session.sessionId) {
            return
        }
        ChatHelper.getInstance().insertMessage(
            message = msg.toChatMessage(),
            sessionType = msg.sessionType,
        )
    }
}
