package unnamed

import androidx.room.Dao
import com.live.voicebar.api.entity.Post

/** A cached feed post (table feeds): its id, the post as JSON and the time it was cached. */
class FeedItem(val pid: Long, val content: Post, val ut: Long)

/** The cached feed of the app database (implemented by FeedDaoImpl). */
@Dao
interface FeedDao {
    /** Adds the rows, replacing any cached row of the same post. */
    fun insertAll(rows: List<FeedItem>)

    fun update(row: FeedItem): Int

    /** Every cached post, in the order they were cached. */
    fun getAll(): List<FeedItem>

    /** Keeps only the keep most recently cached rows. */
    fun trim(keep: Int)
}
