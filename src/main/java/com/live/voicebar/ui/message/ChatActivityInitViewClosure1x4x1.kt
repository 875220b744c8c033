/*
 * Opens the current bottle session anonymously through the bottle repository, then saves and shows
 * any session it returns, and stores any message it returns for that session.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.toChatMessage
import com.live.voicebar.ui.bottle.net.BottleRepository
import unnamed.BottleService

internal class ChatActivityInitViewClosure1x4x1(
    private val activity: ChatActivity
) {

    suspend fun run() {
        // Without a bottle session there is nothing to open.
        val session = activity.bottleSession ?: return
        val repository: BottleRepository = activity.bottleRepository
        val ret = repository.openBottleAnonymousSelf(session.bSessionId)
        ret?.bottleSession?.let {
            activity.bottleSession = it
            BottleService.saveSession(it)
            activity.refreshBottleView(true)
        }
        ret?.chatMessage?.let { sessionChatMessage ->
            if (sessionChatMessage.sessionId == session.bSessionId) {
                val chatMessage = sessionChatMessage.toChatMessage()
                ChatHelper.getInstance().saveOtherMessage(
                    chatMessage,
                    sessionChatMessage.sessionType
                )
            }
        }
    }

}
