package unnamed

import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.Session

/**
 * A chat message was saved with its [session]: [isReceived] is true for a message from the other
 * side, false for one the user sent.
 */
class NewMessageEvent(
    val session: Session,
    val message: ChatMessage,
    val isReceived: Boolean,
    val sessionType: Int
)
