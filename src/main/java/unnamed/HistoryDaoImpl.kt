/*
 * Runs hand-written SQL against the database for the two history tables. Search rows are read,
 * cleared and upserted by type. Viewed posts are paged by offset through a PagingSource whose
 * queries run on the IO dispatcher.
 */
package unnamed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** HistoryDao over the history tables of AppDatabase. */
class HistoryDaoImpl(private val db: RoomDatabase) : HistoryDao {

    override fun querySearchHistory(type: Int): List<SearchHistory> {
        val result = ArrayList<SearchHistory>()
        // Column order in the SELECT matches the SearchHistory constructor. A NULL extraValue is
        // kept as null.
        db.query(
            "SELECT `sid`, `type`, `searchKey`, `extraValue`, `update_time` FROM `historySearch` WHERE `type` = ? ORDER BY `update_time` DESC",
            arrayOf<Any?>(type)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(
                    SearchHistory(
                        cursor.getLong(0), cursor.getInt(1), cursor.getString(2),
                        if (cursor.isNull(3)) null else cursor.getString(3), cursor.getLong(4)
                    )
                )
            }
        }
        return result
    }

    override fun deleteSearchHistory(type: Int) {
        // Deletes every search of the given type and leaves other types' rows in place.
        db.compileStatement("DELETE FROM `historySearch` WHERE `type` = ?").use { statement ->
            statement.bindLong(1, type.toLong())
            statement.executeUpdateDelete()
        }
    }

    override fun insertSearch(type: Int, key: String?, extra: String?) {
        // A null key records nothing.
        if (key == null) return
        // One row per type and key: the id is made of both, so a repeated search replaces its row.
        val sid = (type.toLong() shl 32) or (key.hashCode().toLong() and 0xffffffffL)
        // The sid puts the type in the high 32 bits and the key's hash, masked as unsigned, in the
        // low 32. For type 3 and a hash of -1 that gives 0x3FFFFFFFF; the mask keeps a negative
        // hash from setting the type bits.
        db.compileStatement(
            "INSERT OR REPLACE INTO `historySearch` (`sid`,`type`,`searchKey`,`extraValue`,`update_time`) VALUES (?,?,?,?,?)"
        ).use { statement ->
            statement.bindLong(1, sid)
            statement.bindLong(2, type.toLong())
            statement.bindString(3, key)
            if (extra == null) statement.bindNull(4) else statement.bindString(4, extra)
            // The insert time becomes update_time, which puts a repeated search first in
            // querySearchHistory.
            statement.bindLong(5, System.currentTimeMillis())
            statement.executeInsert()
        }
    }

    override fun historyPagingSource(): PagingSource<Int, HistoryEntity> = HistoryPagingSource(db)

    /** Pages of historyPost by offset. */
    private class HistoryPagingSource(private val db: RoomDatabase) : PagingSource<Int, HistoryEntity>() {

        // After invalidation, the reload starts half an initial load before the anchor, clamped at
        // 0. Anchor 50 with initialLoadSize 30 gives offset 35.
        override fun getRefreshKey(state: PagingState<Int, HistoryEntity>): Int? =
            state.anchorPosition?.let { (it - state.config.initialLoadSize / 2).coerceAtLeast(0) }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HistoryEntity> = withContext(Dispatchers.IO) {
            val offset = params.key ?: 0
            val rows = ArrayList<HistoryEntity>()
            db.query(
                "SELECT `pid`, `ctype`, `content`, `update_time` FROM `historyPost` ORDER BY `update_time` DESC LIMIT ? OFFSET ?",
                arrayOf<Any?>(params.loadSize, offset)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    rows.add(HistoryEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)))
                }
            }
            // prevKey steps back one loadSize, clamped at 0, and is null at offset 0. nextKey is
            // null once a page comes back short. With loadSize 20 and offset 40 returning 20 rows,
            // prevKey is 20 and nextKey is 60.
            LoadResult.Page(
                data = rows,
                prevKey = if (offset == 0) null else (offset - params.loadSize).coerceAtLeast(0),
                nextKey = if (rows.size < params.loadSize) null else offset + rows.size
            )
        }
    }

    /**
     * Returns an empty list: every queried column is read directly as a long, int or string.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
