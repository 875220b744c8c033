package unnamed

import androidx.paging.PagingSource
import androidx.room.Dao

/** A viewed post (table historyPost): its id, content type, the post as JSON and the view time. */
class HistoryEntity(val pid: Long, val ctype: String, val content: String, val updateTime: Long)

/** A searched keyword (table historySearch) of one SearchType, with the value picked for it. */
class SearchHistory(val sid: Long, val type: Int, val keyword: String, val content: String?, val updateTime: Long)

/** The history tables of the app database (implemented by HistoryDaoImpl). */
@Dao
interface HistoryDao {
    /** The searches of the type, the latest first. */
    fun querySearchHistory(type: Int): List<SearchHistory>

    fun deleteSearchHistory(type: Int)

    /** Records a search; searching the same key again moves it to the top with the new extra. */
    fun insertSearch(type: Int, key: String?, extra: String?)

    /** The viewed posts, the latest first, a page at a time. */
    fun historyPagingSource(): PagingSource<Int, HistoryEntity>
}
