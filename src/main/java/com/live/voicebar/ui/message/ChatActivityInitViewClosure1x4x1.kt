package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.toChatMessage
import com.live.voicebar.ui.bottle.net.BottleRepository
import unnamed.BottleSessionCache

/**
 * Opens the current bottle session anonymously and applies whatever the server returns; a null
 * result changes nothing.
 */
internal class ChatActivityInitViewClosure1x4x1(
    private val activity: ChatActivity
) {

    suspend fun run() {
        val session = activity.bottleSession ?: return
        val m: BottleRepository = activity.bottleRepository
        val ret = m.openBottleAnonymousSelf(session.bSessionId)
        // The session is replaced and cached before messages are refreshed, so the refresh sees
        // the new session.
        ret?.bottleSession?.let {
            activity.bottleSession = it
            BottleSessionCache.update(it)
            activity.refreshMessages()
        }
        ret?.chatMessage?.let { sessionChatMessage ->
            if (sessionChatMessage.sessionId == session.bSessionId) {
                val chatMessage = sessionChatMessage.toChatMessage()
                ChatHelper.instance().saveMessage(
                    chatMessage,
                    sessionChatMessage.sessionType
                )
            }
        }
    }

}
