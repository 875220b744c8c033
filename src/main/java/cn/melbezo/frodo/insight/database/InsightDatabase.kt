/*
 * Room database for crash tasks, reached as a lazily built singleton for the whole process.
 * getDatabase uses double-checked locking on the companion with a volatile INSTANCE, so only one
 * database is built from FrodoInsight.appContext. closeDatabase closes and clears it under the
 * same lock, so a later getDatabase builds a new one.
 */
package cn.melbezo.frodo.insight.database

import android.content.Context
import android.database.CursorWindow
import androidx.room.RoomDatabase
import cn.melbezo.frodo.insight.FrodoInsight
import java.io.IOException
import unnamed.CrashTaskDao
import androidx.room.Room

abstract class InsightDatabase : RoomDatabase() {

    abstract fun getCrashTaskDao(): CrashTaskDao

    companion object {
        @Volatile
        private var INSTANCE: InsightDatabase? = null

        private fun createDatabase(context: Context): InsightDatabase {
            try {
                // Writes a hidden static by reflection. If the field is missing or blocked, the
                // Throwable is printed and the database is still built with the default window
                // size.
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.isAccessible = true
                field.set(null, 10 * 1024 * 1024) //设置缓存大小为10M
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // allowMainThreadQueries stops Room from throwing when DAO calls run on the main
            // thread.
            val instance = Room.databaseBuilder(context, InsightDatabase::class.java, "frd-insight.db")
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .build()
            return instance
        }

        @Throws(IOException::class)
        fun closeDatabase() {

            synchronized(this) {
                if (INSTANCE?.isOpen == true) {
                    INSTANCE?.close()
                }
                INSTANCE = null
            }
        }

        fun getDatabase(): InsightDatabase {
            // The second read inside the lock catches an instance that another thread created
            // after the first check.
            var database = INSTANCE
            if (database == null) {
                synchronized(this) {
                    database = INSTANCE
                    if (database == null) {
                        database = createDatabase(FrodoInsight.appContext)
                        INSTANCE = database
                    }
                }
            }
            // This cannot throw, because every path to here leaves database non-null.
            return database!!
        }
    }
}
