/*
 * Stores feed posts in the feeds table, one row per pid, with the post serialized to JSON and an
 * update time ut. insertAll writes a batch and replaces any row it conflicts with. update rewrites
 * one existing row. getAll reads the rows back from the oldest ut to the newest. trim deletes all
 * rows except those with the newest ut.
 */
package unnamed

import androidx.room.RoomDatabase
import com.live.voicebar.api.entity.Post

/** FeedDao over the feeds table of AppDatabase. */
class FeedDaoImpl(private val db: RoomDatabase) : FeedDao {

    override fun insertAll(rows: List<FeedItem>) {
        // One transaction for the whole batch, so an exception partway rolls back the rows already
        // inserted.
        db.runInTransaction {
            // The statement is compiled once and rebound for each row; use closes it after the
            // loop.
            db.compileStatement("INSERT OR REPLACE INTO `feeds` (`pid`,`content`,`ut`) VALUES (?,?,?)").use { statement ->
                for (row in rows) {
                    statement.bindLong(1, row.pid)
                    statement.bindString(2, JsonUtils.toJson(Post::class.java, row.content))
                    statement.bindLong(3, row.ut)
                    statement.executeInsert()
                }
            }
        }
    }

    override fun update(row: FeedItem): Int {
        return db.compileStatement("UPDATE OR ABORT `feeds` SET `content` = ?, `ut` = ? WHERE `pid` = ?").use { statement ->
            statement.bindString(1, JsonUtils.toJson(Post::class.java, row.content))
            statement.bindLong(2, row.ut)
            statement.bindLong(3, row.pid)
            // The count of rows changed: 0 when no row has this pid.
            statement.executeUpdateDelete()
        }
    }

    override fun getAll(): List<FeedItem> {
        val result = ArrayList<FeedItem>()
        db.query("SELECT `pid`, `content`, `ut` FROM `feeds` ORDER BY `ut`", null).use { cursor ->
            while (cursor.moveToNext()) {
                // A row whose content JSON yields null is skipped, so the list can be shorter than
                // the table.
                val post = JsonUtils.fromJson(cursor.getString(1), Post::class.java) ?: continue
                result.add(FeedItem(cursor.getLong(0), post, cursor.getLong(2)))
            }
        }
        return result
    }

    override fun trim(keep: Int) {
        // With 50 rows and keep 20, the 30 oldest by ut are deleted; keep 0 deletes every row.
        db.compileStatement(
            "DELETE FROM `feeds` WHERE `pid` NOT IN (SELECT `pid` FROM `feeds` ORDER BY `ut` DESC LIMIT ?)"
        ).use { statement ->
            statement.bindLong(1, keep.toLong())
            statement.executeUpdateDelete()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
