package unnamed

import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.ui.bottle.net.BottleRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * The bottle sessions the chat screens show, by bottle session id: kept in memory once loaded and
 * fetched again from the server when the session changes (a reply, the other side opening it).
 */
object BottleService {
    private val sessions = ConcurrentHashMap<Long, BottleSession>()

    private val repository by lazy { BottleRepository() }

    fun saveSession(session: BottleSession) {
        sessions[session.bSessionId] = session
    }

    /** The session as last loaded, or null when it was never loaded. */
    fun getSessionSync(bottleSessionId: Long): BottleSession? = sessions[bottleSessionId]

    /** The loaded session, else the server's. */
    suspend fun loadSession(bottleSessionId: Long): BottleSession? =
        sessions[bottleSessionId] ?: refreshSession(bottleSessionId)

    /** Fetches the session from the server and keeps it; null when the fetch failed. */
    suspend fun refreshSession(bottleSessionId: Long): BottleSession? {
        val session = repository.getBottleSessionDetail(bottleSessionId) ?: return null
        saveSession(session)
        return session
    }

    /** The other member opened the bottle session: its state is fetched again. */
    suspend fun openBottle(bottleSessionId: Long) {
        refreshSession(bottleSessionId)
    }
}
