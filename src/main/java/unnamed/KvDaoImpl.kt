/*
 * Implements the key-value DAO by hand on the frodoKV table. Each write compiles one SQL
 * statement, binds the key as a string and the value as a blob or NULL, then runs and closes it.
 * The read queries the one value column. Every method runs its database work on Dispatchers.IO.
 */
package unnamed

import androidx.room.RoomDatabase
import com.live.voicebar.storage.dao.FrodoKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** KvDao over the frodoKV table of AppDatabase. */
class KvDaoImpl(private val db: RoomDatabase) : KvDao {

    override suspend fun insert(kv: FrodoKV) = withContext(Dispatchers.IO) {
        // OR ABORT makes a constraint violation throw rather than replace an existing row.
        val statement = db.compileStatement("INSERT OR ABORT INTO `frodoKV` (`kvKey`,`kvValue`) VALUES (?,?)")
        statement.bindString(1, kv.kvKey)
        val value = kv.kvValue
        if (value == null) statement.bindNull(2) else statement.bindBlob(2, value)
        statement.use { it.executeInsert() }
        // Makes the block return Unit instead of the row id that executeInsert returns.
        Unit
    }

    override suspend fun update(kv: FrodoKV): Int = withContext(Dispatchers.IO) {
        val statement = db.compileStatement("UPDATE OR ABORT `frodoKV` SET `kvValue` = ? WHERE `kvKey` = ?")
        val value = kv.kvValue
        if (value == null) statement.bindNull(1) else statement.bindBlob(1, value)
        statement.bindString(2, kv.kvKey)
        // Returns the number of rows changed, which is 0 when no row has that key.
        statement.use { it.executeUpdateDelete() }
    }

    override suspend fun remove(key: String): Int = withContext(Dispatchers.IO) {
        val statement = db.compileStatement("DELETE FROM `frodoKV` WHERE `kvKey` = ?")
        statement.bindString(1, key)
        statement.use { it.executeUpdateDelete() }
    }

    override suspend fun readBytes(key: String): ByteArray? = withContext(Dispatchers.IO) {
        // The result is null both for a missing key and for a stored NULL value.
        db.query("SELECT `kvValue` FROM `frodoKV` WHERE `kvKey` = ?", arrayOf<Any?>(key)).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getBlob(0) else null
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
