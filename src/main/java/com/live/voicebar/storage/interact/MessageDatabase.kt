/*
 * Provides one app-wide Room database of interaction messages, stored in a fixed file. It is
 * reached through getInstance, which builds it on the first call.
 */
package com.live.voicebar.storage.interact

import android.annotation.SuppressLint
import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.Room
import androidx.room.RoomDatabase
import com.live.voicebar.initializer.logger
import com.live.voicebar.storage.sqlite.FrodoDatabase
import unnamed.AppContextProvider
import unnamed.MessageDao

abstract class MessageDatabase : FrodoDatabase() {
    abstract fun messageDao(): MessageDao

    companion object {
        val TAG = "InteractMessageDatabase"

        private var instance: MessageDatabase? = null

        /**
         * The whole method holds the companion's lock, so the null check and the build run once
         * even when calls overlap. The class lock is also taken, nested inside it.
         */
        @Synchronized
        fun getInstance(): MessageDatabase {
            if (instance == null) {
                synchronized(MessageDatabase::class.java) {
                    instance = buildDatabase(AppContextProvider.appContext())
                }
            }
            return instance!!
        }

        @Suppress("SameParameterValue")
        @SuppressLint("RestrictedApi")
        fun buildDatabase(appContext: Context): MessageDatabase {
            logger.d(TAG, "call buildDatabase for $TAG")
            // Uses the same settings as the chat database: truncate journaling, destructive
            // fallback when the schema version changes without a migration, and a query callback
            // run on the IO executor.
            return Room.databaseBuilder(
                appContext,
                MessageDatabase::class.java,
                "VoiceBarInteractMessage.db"
            )
                .setJournalMode(
                    RoomDatabase.JournalMode.TRUNCATE
                )
                .fallbackToDestructiveMigration()
                .setQueryCallback(QueryLogger(), ArchTaskExecutor.getIOThreadExecutor())
                .build()
        }

        class QueryLogger : RoomDatabase.QueryCallback {
            override fun onQuery(sqlQuery: String, bindArgs: List<Any?>) {
                // queries are not logged
            }
        }

    }
}
