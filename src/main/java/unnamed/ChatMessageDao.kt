/*
 * Declares, per session id, how stored chat messages are written, paged, marked and removed. Rows
 * are addressed by the session id together with the message id.
 */
package unnamed

import androidx.room.Dao
import com.live.voicebar.message.entity.ChatMessage

/** The chat messages of the local chat database (implemented by ChatMessageDaoImpl). */
@Dao
interface ChatMessageDao {
    fun insertMessage(message: ChatMessage)

    fun insertMessages(messages: List<ChatMessage>)

    fun markRead(sessionId: Long)

    fun getMessage(sessionId: Long, msgId: Long): ChatMessage?

    fun getLatestMessage(sessionId: Long): ChatMessage?

    fun getMessages(sessionId: Long, size: Int, offset: Int): List<ChatMessage>

    fun markSent(sessionId: Long, msgId: Long)

    fun markFailed(sessionId: Long, msgId: Long)

    fun deleteSession(sessionId: Long)

    /**
     * Answers with those of msgIds that are stored for the session.
     */
    fun getExistingMsgIds(sessionId: Long, msgIds: List<Long>): List<Long>
}
