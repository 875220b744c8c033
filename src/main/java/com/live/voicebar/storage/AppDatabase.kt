/*
 * Defines the Room database and its four DAOs, reached through one lazily built instance.
 * getDatabase creates that instance on its first call, from the app context. clearTables uses the
 * same instance to empty most tables inside one transaction, then checkpoints and vacuums the
 * file.
 */
package com.live.voicebar.storage

import android.annotation.SuppressLint
import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.live.voicebar.storage.sqlite.FrodoDatabase
import unnamed.AppContextProvider
import unnamed.FeedDao
import unnamed.KvDao
import unnamed.HistoryDao
import unnamed.DraftDao

abstract class AppDatabase : FrodoDatabase() {

    abstract fun historyDao(): HistoryDao

    abstract fun feedDao(): FeedDao

    abstract fun draftDao(): DraftDao

    abstract fun kvDao(): KvDao

    /**
     * Empties every table except android_metadata, room_master_table, feeds and frodoKV. The
     * tables themselves are kept.
     */
    fun clearTables() {
        val db = getDatabase().openHelper.writableDatabase
        try {
            db.beginTransaction()
            // Lists user tables from sqlite_master, each row as type then name, so the name is
            // column 1.
            val cursor = db.query(
                SupportSQLiteQueryBuilder.builder("sqlite_master")
                    .columns(arrayOf("type", "name"))
                    .selection(
                        "type='table' and name !='android_metadata' and name !='room_master_table' and name !='feeds' and name !='frodoKV'",
                        null
                    )
                    .orderBy("1").create()
            )
            while (cursor.moveToNext()) {
                // Backticks quote the name so tables with unusual names still parse.
                db.execSQL("DELETE FROM `${cursor.getString(1)}`")
            }
            cursor.close()
            // Without this mark, endTransaction rolls back every DELETE.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so it runs only once no outer
            // transaction is open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside the lock stops two threads from building two instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(AppContextProvider.getContext()).also { INSTANCE = it }
            }
        }

        /**
         * A schema version change with no migration drops and recreates the tables, losing their
         * rows; queries are passed to QueryLogger on the IO executor.
         */
        @SuppressLint("RestrictedApi")
        private fun buildDatabase(appContext: Context) =
            Room.databaseBuilder(appContext, AppDatabase::class.java, "VoiceBar.db")
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .fallbackToDestructiveMigration()
                .setQueryCallback(QueryLogger(), ArchTaskExecutor.getIOThreadExecutor())
                .build()

        class QueryLogger: RoomDatabase.QueryCallback {
            override fun onQuery(sqlQuery: String, bindArgs: List<Any?>) {
                // Queries are not logged.
            }
        }
    }
}
