package unnamed

import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.Session

/** All messages of [session] were read (its unread count is now 0). */
class SessionReadEvent(val session: Session)

/** The stored [session] changed (its last message, unread count or recall state). */
class SessionUpdatedEvent(val session: Session)

/** The session with [sessionId] changed state (deleted or quit): the session lists reload. */
class SessionStateEvent(val sessionId: Long)

/** The bottle session with [sessionId] changed (opened by its other member). */
class ChatEvent(val sessionId: Long)

/**
 * A message that the long link brought for a chat: [isReceived] is true for one from the other
 * member; [sessionType] is the type of its session.
 */
class ChatEventWrapper(private val message: ChatMessage, val isReceived: Boolean, val sessionType: Int) {
    fun get(): ChatMessage = message
}
