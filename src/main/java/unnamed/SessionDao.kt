package unnamed

import androidx.room.Dao
import com.live.voicebar.message.entity.Session

/** The chat sessions of the local chat database (implemented by SessionDaoImpl). */
@Dao
interface SessionDao {
    fun insert(session: Session)

    fun delete(session: Session)

    fun update(session: Session)

    /** Clears the unread count of every session of [selfMid]; returns the rows changed. */
    fun markAllRead(selfMid: Long): Int

    fun getSession(selfMid: Long, otherMid: Long, type: Int): Session?

    /** The latest bottle session (type 10000). */
    fun getLatestType10000Session(selfMid: Long): Session?

    fun getSessionById(sId: Long): Session?

    fun getSessions(selfMid: Long, limit: Int, offset: Int): List<Session>

    fun getSessionsByType(selfMid: Long, type: Int, limit: Int, offset: Int): List<Session>

    fun getType1UnreadCount(slefMid: Long): Int

    fun getType10000UnreadCount(slefMid: Long): Int

    fun getMaxSyncMsgId(selfMid: Long): Long?
}
