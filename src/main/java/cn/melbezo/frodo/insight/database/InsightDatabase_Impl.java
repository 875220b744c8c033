/*
 * Implements the crash database on Room for a single CrashTask table at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate whose hooks create, drop, open and validate the
 * table and store an identity hash in room_master_table; Room calls these hooks while opening the
 * file. The DAO is built lazily and shared. clearAllTables empties the table and compacts the
 * file. The static getCallbacks, setDatabase and initWithDatabase helpers let the anonymous
 * delegate reach the base class's callback list, database field and tracker setup.
 */
package cn.melbezo.frodo.insight.database;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CrashTaskDao;
import unnamed.CrashTaskDao_Impl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class InsightDatabase_Impl extends InsightDatabase {
    /**
     * Volatile so that a thread taking the unlocked path in getCrashTaskDao sees a fully built
     * DAO.
     */
    public volatile CrashTaskDao crashTaskDao;



    @Override
    public CrashTaskDao getCrashTaskDao() {
        // Double-checked locking: the unlocked read serves the common case, and the re-check under
        // the lock stops two racing threads from building two DAOs.
        if (crashTaskDao != null) {
            return crashTaskDao;
        }
        synchronized(this) {
            if(crashTaskDao == null) {
                crashTaskDao = new CrashTaskDao_Impl(this);
            }
            return crashTaskDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed in the
        // builder, since the delete, checkpoint and VACUUM are blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // One statement removes every row; the transaction makes the delete all-or-nothing.
            _db.execSQL("DELETE FROM `CrashTask`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, whether or not the delete succeeded.
            // Its cursor is closed at once because only the side effect matters. VACUUM is skipped
            // while an outer transaction is still open, because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so CrashTask is the only table observers can watch.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CrashTask");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) sets the schema version. The first hash passed after the delegate must equal
        // the one written into room_master_table, and Room compares the two when it opens an
        // existing file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types, nullability and the `reported` default must stay in step
                // with the expected description built in onValidateSchema. Any mismatch makes validation fail.
                _db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `CrashTask` (`key` TEXT NOT NULL, `is_crash` INTEGER NOT NULL, `device` TEXT NOT NULL, `detail` TEXT, `crash_type` TEXT NOT NULL, `crash_desc` TEXT NOT NULL, `crash_code` TEXT NOT NULL, `task_id` TEXT, `log_path` TEXT, `ct` INTEGER NOT NULL, `report_count` INTEGER NOT NULL, `reported` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");

                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The table holds a single row whose hash identifies this schema; INSERT OR
                // REPLACE overwrites that row rather than adding a second one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ede109a8110186841f74145b666824a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when Room rebuilds the schema destructively. The table and its rows are
                // dropped first, then each registered callback gets onDestructiveMigration with
                // the same database. The list may be null when no callbacks were added.
                _db.execSQL("DROP TABLE IF EXISTS `CrashTask`");
                if (InsightDatabase_Impl.getCallbacks1(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks2(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.Callback) InsightDatabase_Impl.getCallbacks4(InsightDatabase_Impl.this).get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs once, after createAllTables on a new file, and forwards to each registered
                // callback in list order.
                if (InsightDatabase_Impl.getCallbacks5(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks6(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.Callback) InsightDatabase_Impl.getCallbacks7(InsightDatabase_Impl.this).get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference is stored and the invalidation tracker is set up before
                // the callbacks run, so the instance already has both when the callbacks see
                // onOpen.
                InsightDatabase_Impl.setDatabase(InsightDatabase_Impl.this, _db);
                InsightDatabase_Impl.initWithDatabase(InsightDatabase_Impl.this, _db);
                if (InsightDatabase_Impl.getCallbacks8(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks9(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.Callback) InsightDatabase_Impl.getCallbacks3(InsightDatabase_Impl.this).get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes the sync triggers Room adds for FTS tables before a migration; CrashTask
                // itself is not an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of CrashTask and compares it with what TableInfo.read
                // finds in the file. Each Column gives the name, type, not-null flag, primary-key
                // position and default. key is the only key column (position 1), and detail,
                // task_id and log_path are nullable. reported expects the default "0", matching
                // DEFAULT 0 in createAllTables. No foreign keys or indices are expected, so adding
                // one only to the table fails this check.
                final HashMap<String, TableInfo.Column> _columnsCrashTask = new HashMap<String, TableInfo.Column>(12);
                _columnsCrashTask.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsCrashTask.put("is_crash", new TableInfo.Column("is_crash", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("device", new TableInfo.Column("device", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("crash_type", new TableInfo.Column("crash_type", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_desc", new TableInfo.Column("crash_desc", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_code", new TableInfo.Column("crash_code", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("log_path", new TableInfo.Column("log_path", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("ct", new TableInfo.Column("ct", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("report_count", new TableInfo.Column("report_count", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("reported", new TableInfo.Column("reported", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCrashTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCrashTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCrashTask = new TableInfo("CrashTask", _columnsCrashTask, _foreignKeysCrashTask, _indicesCrashTask);
                final TableInfo _existingCrashTask = TableInfo.read(_db, "CrashTask");
                // Any difference returns false with both descriptions in the message, for example
                // a file where reported has no default; Room then refuses to open the database.
                if (!_infoCrashTask.equals(_existingCrashTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "CrashTask(cn.melbezo.frodo.insight.database.InsightCrashTask).\n"
                            + " Expected:\n" + _infoCrashTask + "\n"
                            + " Found:\n" + _existingCrashTask);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "1ede109a8110186841f74145b666824a", "3736bd38ce65b545aa3ab7c61d30a9e3");
        // Keeps the configured name and factory; only the callback is swapped in so that the hooks
        // above run.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so any version change needs a Migration passed
        // through the builder or a destructive fallback.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Tells Room which type converters CrashTaskDao_Impl needs, so they are checked when the
        // database is built.
        _typeConvertersMap.put(CrashTaskDao.class, CrashTaskDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * getCallbacks1 through getCallbacks9 all return the same list field mCallbacks; the number in the name
     * does not select a different list.
     */
    public static List getCallbacks1(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks2(InsightDatabase_Impl $this) {
        // dropAllTables reads getCallbacks1, 2 and 4, onCreate reads 5, 6 and 7, and onOpen reads
        // 8, 9 and 3. Each loop reads the size once, so a callback added during a loop is not
        // visited.
        return $this.mCallbacks;
    }

    public static List getCallbacks3(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks4(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks5(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks6(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks7(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static SupportSQLiteDatabase setDatabase(InsightDatabase_Impl $this, SupportSQLiteDatabase database) {
        // Returns the same database it stores, so the call can be used as an expression.
        $this.mDatabase = database;
        return database;
    }

    public static void initWithDatabase(InsightDatabase_Impl $this, SupportSQLiteDatabase p1) {
        // Hands the open database to the invalidation tracker; only onOpen calls this, and it does
        // so after setDatabase.
        $this.internalInitInvalidationTracker(p1);
    }

    public static List getCallbacks8(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }

    public static List getCallbacks9(InsightDatabase_Impl $this) {
        return $this.mCallbacks;
    }
}
