package unnamed

import androidx.room.Dao

/** The key-value table (frodoKV) of the app database. */
@Dao
interface KvDao : com.live.voicebar.storage.dao.FrodoKVDao
