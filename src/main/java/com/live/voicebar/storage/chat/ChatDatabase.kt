/*
 * Opens and caches one Room database per mid value, each in its own file, exposing session and
 * chat-message DAOs. Callers go through getInstance, which builds a database with buildDatabase on
 * the first request for a mid and returns that same object afterwards. The map of instances is
 * shared across the process.
 */
package com.live.voicebar.storage.chat

import android.annotation.SuppressLint
import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.Room
import androidx.room.RoomDatabase
import com.live.voicebar.initializer.logger
import com.live.voicebar.storage.sqlite.FrodoDatabase
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppContextProvider
import unnamed.ChatMessageDao
import unnamed.SessionDao

abstract class ChatDatabase : FrodoDatabase() {
    abstract fun conversationDao(): SessionDao
    abstract fun chatDao(): ChatMessageDao

    companion object {

        val TAG = "ChatDatabase"
        /**
         * Keyed by mid; nothing in this class removes entries, so each database built here stays
         * cached for the life of the process.
         */
        private val instances = ConcurrentHashMap<Long, ChatDatabase>()

        fun getInstance(currentMid: Long): ChatDatabase {
            // Checking and inserting under the class lock means two threads asking for the same
            // mid build only one database.
            synchronized(ChatDatabase::class.java) {
                if (instances[currentMid] == null) {
                    val database = buildDatabase(
                        context = AppContextProvider.appContext(),
                        currentMid = currentMid
                    )
                    instances[currentMid] = database
                }
                return instances[currentMid]!!
            }
        }

        @Suppress("SameParameterValue")
        @SuppressLint("RestrictedApi")
        fun buildDatabase(
            context: Context,
            currentMid: Long
        ): ChatDatabase {
            logger.d(TAG, "call buildDatabase for $currentMid")
            // The mid goes into the file name, so mid 42 opens VoiceBarChatV1_42.db. If the schema
            // version changes and no migration is given, the destructive fallback drops and
            // recreates the tables.
            return Room.databaseBuilder(
                context,
                ChatDatabase::class.java,
                "VoiceBarChatV1_${currentMid}.db"
            )
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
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
