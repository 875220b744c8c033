package com.live.voicebar.storage.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

/**
 * The open helper of a Room database whose tables are given as CREATE statements: version 1, the
 * tables created on first open and dropped on a destructive migration.
 */
public final class SimpleRoomHelper {
    private SimpleRoomHelper() {
    }

    public interface Hooks {
        void onOpen(SupportSQLiteDatabase db);

        List<? extends RoomDatabase.Callback> callbacks();
    }

    public static SupportSQLiteOpenHelper create(DatabaseConfiguration config, String identityHash,
                                                 String[] tables, String[] createStatements, Hooks hooks) {
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : createStatements) {
                    db.execSQL(sql);
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{identityHash});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : tables) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                List<? extends RoomDatabase.Callback> callbacks = hooks.callbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback c : callbacks) c.onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = hooks.callbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback c : callbacks) c.onCreate(db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                hooks.onOpen(db);
                List<? extends RoomDatabase.Callback> callbacks = hooks.callbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback c : callbacks) c.onOpen(db);
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, identityHash, identityHash);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    /** Empties the tables in one transaction, then compacts the file. */
    public static void clearTables(RoomDatabase database, String[] tables) {
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        try {
            database.beginTransaction();
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
