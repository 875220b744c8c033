package com.live.voicebar.storage.interact;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.live.voicebar.storage.sqlite.SimpleRoomHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.MessageDao;
import unnamed.MessageDaoImpl;

/** The Room implementation of MessageDatabase: the MessageReview and MessageLike tables. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDatabase_Impl extends MessageDatabase {
    private static final String[] TABLES = {"MessageReview", "MessageLike"};

    private volatile MessageDao messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return SimpleRoomHelper.create(config, "interact-message-v1", TABLES, new String[]{
                "CREATE TABLE IF NOT EXISTS `MessageReview` (`id` TEXT NOT NULL, `owner` INTEGER NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `haveRead` INTEGER NOT NULL, `member` TEXT, `reply` TEXT, `post` TEXT, `review` TEXT, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS `MessageLike` (`id` TEXT NOT NULL, `targetId` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `haveRead` INTEGER NOT NULL, `post` TEXT, `review` TEXT, `members` TEXT, PRIMARY KEY(`id`))"
        }, new SimpleRoomHelper.Hooks() {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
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
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        SimpleRoomHelper.clearTables(this, TABLES);
    }

    @Override
    public MessageDao messageDao() {
        if (messageDao == null) {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
            }
        }
        return messageDao;
    }
}
