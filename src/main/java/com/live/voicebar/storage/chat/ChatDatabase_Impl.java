/*
 * Room's generated-style database for one account's session and chatMessage tables. The open
 * helper comes from SimpleRoomHelper, given the create statements and hooks that hand the opened
 * database back to Room and start change tracking. The two DAOs are built lazily, once each,
 * against this instance.
 */
package com.live.voicebar.storage.chat;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.live.voicebar.storage.sqlite.SimpleRoomHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.ChatMessageDao;
import unnamed.ChatMessageDaoImpl;
import unnamed.SessionDao;
import unnamed.SessionDaoImpl;

/** The Room implementation of ChatDatabase: the session and chatMessage tables of one account. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
    // The same array feeds the open helper, the invalidation tracker and clearAllTables, so a new
    // table must be listed here too or it is neither observed nor cleared.
    private static final String[] TABLES = {"session", "chatMessage"};

    private volatile SessionDao sessionDao;
    private volatile ChatMessageDao chatMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Each statement uses IF NOT EXISTS, so running them on an existing file leaves its data
        // alone; session is keyed by session_id and chatMessage by its text unique_id.
        return SimpleRoomHelper.create(config, "chat-v1", TABLES, new String[]{
                "CREATE TABLE IF NOT EXISTS `session` (`session_id` INTEGER NOT NULL, `local_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `other_id` INTEGER NOT NULL, `self_id` INTEGER NOT NULL, `sync_msg_id` INTEGER NOT NULL, `last_msg_id` INTEGER NOT NULL, `last_ut` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`session_id`))",
                "CREATE TABLE IF NOT EXISTS `chatMessage` (`unique_id` TEXT NOT NULL, `msg_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `to_mid` INTEGER NOT NULL, `time` INTEGER NOT NULL, `status` INTEGER NOT NULL, `data` TEXT, `unread` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))"
        }, new SimpleRoomHelper.Hooks() {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened database must be stored before the tracker is initialised on it;
                // without this hook, Room's queries and observers have no database to work with.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public List<? extends RoomDatabase.Callback> callbacks() {
                return mCallbacks;
            }
        });
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps mean no shadow tables or views: the tracker watches exactly the listed
        // tables.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        SimpleRoomHelper.clearTables(this, TABLES);
    }

    @Override
    public SessionDao conversationDao() {
        // Double-checked locking on the volatile field: other threads see either null or a fully
        // built DAO, and the lock ensures only one is ever created.
        if (sessionDao == null) {
            synchronized (this) {
                if (sessionDao == null) {
                    sessionDao = new SessionDaoImpl(this);
                }
            }
        }
        return sessionDao;
    }

    @Override
    public ChatMessageDao chatDao() {
        if (chatMessageDao == null) {
            synchronized (this) {
                if (chatMessageDao == null) {
                    chatMessageDao = new ChatMessageDaoImpl(this);
                }
            }
        }
        return chatMessageDao;
    }
}
