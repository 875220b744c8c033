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
import unnamed.at0;
import unnamed.gf5;
import unnamed.hf5;
import unnamed.hk5;
import unnamed.hu0;
import unnamed.jl2;
import unnamed.pq4;
import unnamed.xg3;

/**
 * Room-style implementation of InsightDatabase with the single CrashTask table.
 */
public final class InsightDatabase_Impl extends InsightDatabase {
    /**
     * Volatile so that the unlocked read in getCrashTaskDao sees a fully built DAO published by
     * another thread.
     */
    public volatile CrashTaskDao crashTaskDao;



    @Override
    public CrashTaskDao getCrashTaskDao() {
        if (crashTaskDao != null) {
            return crashTaskDao;
        }
        // Checked again under the lock so that two racing threads create the DAO at most once per
        // database instance.
        synchronized(this) {
            if(crashTaskDao == null) {
                crashTaskDao = new CrashTaskDao_Impl(this);
            }
            return crashTaskDao;
        }
    }

    @Override
    public jl2 h() {
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        return new jl2(this, _shadowTablesMap, _viewTables, "CrashTask");
    }

    @Override
    public hf5 i(hu0 config) {
        final pq4 _openCallback = new pq4(config, new pq4.b(1) {

            @Override
            public void a(gf5 _db) {
                // Column names, types, nullability and the `reported` default must stay in step
                // with the expected description built in g. Any mismatch makes validation fail.
                _db.s(
                        "CREATE TABLE IF NOT EXISTS `CrashTask` (`key` TEXT NOT NULL, `is_crash` INTEGER NOT NULL, `device` TEXT NOT NULL, `detail` TEXT, `crash_type` TEXT NOT NULL, `crash_desc` TEXT NOT NULL, `crash_code` TEXT NOT NULL, `task_id` TEXT, `log_path` TEXT, `ct` INTEGER NOT NULL, `report_count` INTEGER NOT NULL, `reported` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");

                _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash string passed along with the open callback
                // below.
                _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ede109a8110186841f74145b666824a')");
            }

            @Override
            public void b(gf5 _db) {
                // The table is dropped before the registered callbacks run, so they see it already
                // gone.
                _db.s("DROP TABLE IF EXISTS `CrashTask`");
                if (InsightDatabase_Impl.getCallbacks1(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks2(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.b) InsightDatabase_Impl.getCallbacks4(InsightDatabase_Impl.this).get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void c(gf5 _db) {
                if (InsightDatabase_Impl.getCallbacks5(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks6(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.b) InsightDatabase_Impl.getCallbacks7(InsightDatabase_Impl.this).get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(gf5 _db) {
                // The database is stored and initWithDatabase is run before the registered
                // callbacks are notified, so they observe a fully set-up instance.
                InsightDatabase_Impl.setDatabase(InsightDatabase_Impl.this, _db);
                InsightDatabase_Impl.initWithDatabase(InsightDatabase_Impl.this, _db);
                if (InsightDatabase_Impl.getCallbacks8(InsightDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.getCallbacks9(InsightDatabase_Impl.this).size();
                         _i < _size; _i++) {
                        ((RoomDatabase.b) InsightDatabase_Impl.getCallbacks3(InsightDatabase_Impl.this).get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void f(gf5 _db) {
                at0.b(_db);
            }

            @Override
            public pq4.c g(gf5 _db) {
                // Twelve entries, one for each column of the CREATE TABLE statement.
                final HashMap<String, hk5.a> _columnsCrashTask = new HashMap<String, hk5.a>(12);
                // Only `key` has 1 as the fourth argument, matching PRIMARY KEY(`key`). Only
                // `reported` carries a default, "0", matching its DEFAULT 0.
                _columnsCrashTask.put("key", new hk5.a("key", "TEXT", true, 1, null, 1));
                _columnsCrashTask.put("is_crash", new hk5.a("is_crash", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("device", new hk5.a("device", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("detail", new hk5.a("detail", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("crash_type", new hk5.a("crash_type", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_desc", new hk5.a("crash_desc", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_code", new hk5.a("crash_code", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("task_id", new hk5.a("task_id", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("log_path", new hk5.a("log_path", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("ct", new hk5.a("ct", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("report_count", new hk5.a("report_count", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("reported", new hk5.a("reported", "INTEGER", true, 0, "0", 1));
                final HashSet<hk5.c> _foreignKeysCrashTask = new HashSet<hk5.c>(0);
                final HashSet<hk5.e> _indicesCrashTask = new HashSet<hk5.e>(0);
                final hk5 _infoCrashTask = new hk5("CrashTask", _columnsCrashTask, _foreignKeysCrashTask, _indicesCrashTask);
                final hk5 _existingCrashTask = hk5.a(_db, "CrashTask");
                // On a mismatch the result is false, and the message lists both the expected and
                // the found table description.
                if (!_infoCrashTask.equals(_existingCrashTask)) {
                    return new pq4.c(false, "CrashTask(cn.melbezo.frodo.insight.database.InsightCrashTask).\n"
                            + " Expected:\n" + _infoCrashTask + "\n"
                            + " Found:\n" + _existingCrashTask);
                }
                return new pq4.c(true, null);
            }

            @Override
            public void e(gf5 _db) {
            }
        }, "1ede109a8110186841f74145b666824a", "3736bd38ce65b545aa3ab7c61d30a9e3");
        final hf5.b _sqliteConfig = hf5.b.a(config.a).c(config.b).b(_openCallback).a();
        return config.c.a(_sqliteConfig);
    }

    @Override
    public List<xg3> k(Map<Class<Object>, Object> autoMigrationSpecs) {
        // No auto-migrations are supplied.
        return Arrays.asList(new xg3[0]);
    }

    @Override
    public Set<Class<Object>> q() {
        return new HashSet<Class<Object>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> r() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Only CrashTaskDao lists its required converters.
        _typeConvertersMap.put(CrashTaskDao.class, CrashTaskDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * getCallbacks1 through getCallbacks9 all return the same list field h; the number in the name
     * does not select a different list.
     */
    public static List getCallbacks1(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks2(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks3(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks4(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks5(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks6(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks7(InsightDatabase_Impl $this) {
        return $this.h;
    }

    /**
     * Returns its argument so the caller can use it directly.
     */
    public static gf5 setDatabase(InsightDatabase_Impl $this, gf5 database) {
        $this.a_4 = database;
        return database;
    }

    public static void initWithDatabase(InsightDatabase_Impl $this, gf5 p1) {
        $this.y(p1);
    }

    public static List getCallbacks8(InsightDatabase_Impl $this) {
        return $this.h;
    }

    public static List getCallbacks9(InsightDatabase_Impl $this) {
        return $this.h;
    }
}
