/*
 * Implements the Room database behind seven SQLite tables: it creates, drops, validates and
 * empties the key-value, feed, four history and draft tables, and hands out one lazily built
 * instance per DAO interface. Room's open helper drives the lifecycle. On first creation it runs
 * createAllTables and then onCreate. On every open it runs onValidateSchema, and onOpen stores the
 * connection and starts invalidation tracking. The table list is repeated separately in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * so a table added or renamed must be changed in all five, and each DAO receives this object and
 * shares its connection and transactions.
 */
package com.live.voicebar.storage;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import unnamed.DraftDao;
import unnamed.DraftDaoImpl;
import unnamed.FeedDao;
import unnamed.FeedDaoImpl;
import unnamed.HistoryDao;
import unnamed.HistoryDaoImpl;
import unnamed.KvDao;
import unnamed.KvDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the DAO built on first request by its getter. Volatile so that the unlocked first read
  // in the getter sees a fully constructed object published by another thread, which applies
  // equally to the three fields below.
  public volatile KvDao frodoKvDao;

  public volatile FeedDao feedDao;

  public volatile HistoryDao historyDao;

  public volatile DraftDao draftDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 is the schema version Room compares with the version stored in the file. The first
    // trailing string is the identity hash, identical to the one createAllTables writes into
    // room_master_table, and the second is a legacy hash Room also accepts on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a rerun from failing on tables already present. Column types, NOT
        // NULL flags and primary keys here must agree exactly with onValidateSchema, or the next
        // open reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `frodoKV` (`kvKey` TEXT NOT NULL, `kvValue` BLOB, PRIMARY KEY(`kvKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feeds` (`pid` INTEGER NOT NULL, `content` TEXT NOT NULL, `ut` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historyPost` (`pid` INTEGER NOT NULL, `ctype` TEXT NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historyTopic` (`tid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`tid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historyMember` (`mid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`mid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historySearch` (`sid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `searchKey` TEXT NOT NULL, `extraValue` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`draftId` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `status` INTEGER NOT NULL, `error` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `errorMessage` TEXT, `data` TEXT NOT NULL, PRIMARY KEY(`draftId`))");
        // room_master_table keeps a single fixed row with the identity hash. INSERT OR REPLACE
        // overwrites that row rather than adding a second one, so later opens read back exactly
        // one hash to compare.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d9394dcb882ff3a9d426a91f2d614e5')");
      }

      // Room calls this when it rebuilds the file destructively. Every table from createAllTables
      // is dropped, while room_master_table is kept and later overwritten by createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `frodoKV`");
        _db.execSQL("DROP TABLE IF EXISTS `feeds`");
        _db.execSQL("DROP TABLE IF EXISTS `historyPost`");
        _db.execSQL("DROP TABLE IF EXISTS `historyTopic`");
        _db.execSQL("DROP TABLE IF EXISTS `historyMember`");
        _db.execSQL("DROP TABLE IF EXISTS `historySearch`");
        _db.execSQL("DROP TABLE IF EXISTS `Draft`");
        // mCallbacks is null when no callback was registered, hence the check. Each registered
        // callback is told that all stored data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, so callbacks see all
        // seven tables present but empty.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker and callbacks run, since both work through
        // this connection. The tracker is set up on every open so that later writes to the tracked
        // tables reach observers.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS content-sync triggers before migrations run; none of the tables created here
        // uses FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the tables one by one against their expected layouts and returns at the first
      // mismatch, with a message naming the entity class plus the Expected layout and the Found
      // one read from the file. Room treats a false result as a failed open, and success is
      // reported only when all seven tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, NOT NULL flag, primary-key position and default. For
        // example, kvKey is NOT NULL with position 1, the sole key column, while kvValue is
        // nullable with position 0, meaning it is outside the key. Map capacity equals the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsFrodoKV = new HashMap<String, TableInfo.Column>(2);
        _columnsFrodoKV.put("kvKey", new TableInfo.Column("kvKey", "TEXT", true, 1, null, 1));
        _columnsFrodoKV.put("kvValue", new TableInfo.Column("kvValue", "BLOB", false, 0, null, 1));
        // An empty foreign-key set means the live table must declare none either, because
        // TableInfo equality also compares foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFrodoKV = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFrodoKV = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFrodoKV = new TableInfo("frodoKV", _columnsFrodoKV, _foreignKeysFrodoKV, _indicesFrodoKV);
        // Reads the table as it exists in the file. A table missing from the file reads back with
        // no columns and so fails the equality check.
        final TableInfo _existingFrodoKV = TableInfo.read(_db, "frodoKV");
        if (!_infoFrodoKV.equals(_existingFrodoKV)) {
          return new RoomOpenHelper.ValidationResult(false, "frodoKV(com.live.voicebar.storage.dao.FrodoKV).\n"
                  + " Expected:\n" + _infoFrodoKV + "\n"
                  + " Found:\n" + _existingFrodoKV);
        }
        // In feeds, pid is the only key column, and ut is a NOT NULL INTEGER, as in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFeeds = new HashMap<String, TableInfo.Column>(3);
        _columnsFeeds.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsFeeds.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsFeeds.put("ut", new TableInfo.Column("ut", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeeds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeeds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeeds = new TableInfo("feeds", _columnsFeeds, _foreignKeysFeeds, _indicesFeeds);
        final TableInfo _existingFeeds = TableInfo.read(_db, "feeds");
        if (!_infoFeeds.equals(_existingFeeds)) {
          return new RoomOpenHelper.ValidationResult(false, "feeds(com.live.voicebar.storage.dao.feed.Feed).\n"
                  + " Expected:\n" + _infoFeeds + "\n"
                  + " Found:\n" + _existingFeeds);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryPost = new HashMap<String, TableInfo.Column>(4);
        _columnsHistoryPost.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsHistoryPost.put("ctype", new TableInfo.Column("ctype", "TEXT", true, 0, null, 1));
        _columnsHistoryPost.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryPost.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryPost = new TableInfo("historyPost", _columnsHistoryPost, _foreignKeysHistoryPost, _indicesHistoryPost);
        final TableInfo _existingHistoryPost = TableInfo.read(_db, "historyPost");
        if (!_infoHistoryPost.equals(_existingHistoryPost)) {
          return new RoomOpenHelper.ValidationResult(false, "historyPost(com.live.voicebar.storage.dao.history.HistoryPost).\n"
                  + " Expected:\n" + _infoHistoryPost + "\n"
                  + " Found:\n" + _existingHistoryPost);
        }
        // historyTopic and historyMember have the same shape as historyPost except that their type
        // column is INTEGER where historyPost's ctype is TEXT. Each is keyed on its own id column.
        final HashMap<String, TableInfo.Column> _columnsHistoryTopic = new HashMap<String, TableInfo.Column>(4);
        _columnsHistoryTopic.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1, null, 1));
        _columnsHistoryTopic.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistoryTopic.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryTopic.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryTopic = new TableInfo("historyTopic", _columnsHistoryTopic, _foreignKeysHistoryTopic, _indicesHistoryTopic);
        final TableInfo _existingHistoryTopic = TableInfo.read(_db, "historyTopic");
        if (!_infoHistoryTopic.equals(_existingHistoryTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "historyTopic(com.live.voicebar.storage.dao.history.HistoryTopic).\n"
                  + " Expected:\n" + _infoHistoryTopic + "\n"
                  + " Found:\n" + _existingHistoryTopic);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryMember = new HashMap<String, TableInfo.Column>(4);
        _columnsHistoryMember.put("mid", new TableInfo.Column("mid", "INTEGER", true, 1, null, 1));
        _columnsHistoryMember.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistoryMember.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryMember.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryMember = new TableInfo("historyMember", _columnsHistoryMember, _foreignKeysHistoryMember, _indicesHistoryMember);
        final TableInfo _existingHistoryMember = TableInfo.read(_db, "historyMember");
        if (!_infoHistoryMember.equals(_existingHistoryMember)) {
          return new RoomOpenHelper.ValidationResult(false, "historyMember(com.live.voicebar.storage.dao.history.HistoryMember).\n"
                  + " Expected:\n" + _infoHistoryMember + "\n"
                  + " Found:\n" + _existingHistoryMember);
        }
        // extraValue is the only nullable column here, marked by notNull false. searchKey is NOT
        // NULL, so rows written to this table need a non-null key.
        final HashMap<String, TableInfo.Column> _columnsHistorySearch = new HashMap<String, TableInfo.Column>(5);
        _columnsHistorySearch.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, 1));
        _columnsHistorySearch.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistorySearch.put("searchKey", new TableInfo.Column("searchKey", "TEXT", true, 0, null, 1));
        _columnsHistorySearch.put("extraValue", new TableInfo.Column("extraValue", "TEXT", false, 0, null, 1));
        _columnsHistorySearch.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistorySearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistorySearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistorySearch = new TableInfo("historySearch", _columnsHistorySearch, _foreignKeysHistorySearch, _indicesHistorySearch);
        final TableInfo _existingHistorySearch = TableInfo.read(_db, "historySearch");
        if (!_infoHistorySearch.equals(_existingHistorySearch)) {
          return new RoomOpenHelper.ValidationResult(false, "historySearch(com.live.voicebar.storage.dao.history.HistorySearch).\n"
                  + " Expected:\n" + _infoHistorySearch + "\n"
                  + " Found:\n" + _existingHistorySearch);
        }
        // Of the eight Draft columns, errorMessage alone is nullable. error is NOT NULL, so a row
        // needs a non-null error string even when errorMessage is null.
        final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(8);
        _columnsDraft.put("draftId", new TableInfo.Column("draftId", "INTEGER", true, 1, null, 1));
        _columnsDraft.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, 1));
        _columnsDraft.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("errorMessage", new TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1));
        _columnsDraft.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraft = new TableInfo("Draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        final TableInfo _existingDraft = TableInfo.read(_db, "Draft");
        if (!_infoDraft.equals(_existingDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "Draft(com.live.voicebar.ui.publish.draft.entity.Draft).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        // Reached only after all seven comparisons pass. The null message signals that there was
        // no mismatch.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "4d9394dcb882ff3a9d426a91f2d614e5", "5c37afc6884554bd3a588edebfc23e62");
    // The helper built by config's factory owns the connection. The RoomOpenHelper callback runs
    // its create, migrate, validate and open steps when the database is first opened, not during
    // this method.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Deletes every row from all seven tables in one transaction, so a failure midway leaves every
  // table as it was. Table structure and room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // No table declares foreign keys, so the order of deletion does not matter.
      for (String table : new String[] {"frodoKV", "feeds", "historyPost", "historyTopic", "historyMember", "historySearch", "Draft"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded. The FULL checkpoint copies
      // the write-ahead log into the main file so that VACUUM can then shrink it. The cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction
      // opened by the caller is still active on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // All seven tables are tracked, so a write to any of them notifies observers of queries on it.
  // The shadow-table and view maps are empty because no FTS table or view exists here.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "frodoKV","feeds","historyPost","historyTopic","historyMember","historySearch","Draft");
  }

  // Maps each DAO interface to the converter classes its implementation reports as required, so
  // Room can check, when the database is built, that each of those converters was supplied.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(KvDao.class, KvDaoImpl.getRequiredConverters());
    _result.put(FeedDao.class, FeedDaoImpl.getRequiredConverters());
    _result.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _result.put(DraftDao.class, DraftDaoImpl.getRequiredConverters());
    return _result;
  }

  // No auto-migration specs are declared, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so there are no
    // auto-migrations and callers cannot add to it.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked locking. The unlocked read serves the common case without contention. The
  // second null check inside the lock stops two threads that both saw null from each building a
  // KvDaoImpl, so one instance, stored in frodoKvDao, serves every caller.
  @Override
  public KvDao kvDao() {
    if (frodoKvDao != null) {
      return frodoKvDao;
    } else {
      synchronized(this) {
        if(frodoKvDao == null) {
          frodoKvDao = new KvDaoImpl(this);
        }
        return frodoKvDao;
      }
    }
  }

  // Same once-only lazy construction as kvDao, so every caller gets the single FeedDaoImpl bound
  // to this database.
  @Override
  public FeedDao feedDao() {
    if (feedDao != null) {
      return feedDao;
    } else {
      synchronized(this) {
        if(feedDao == null) {
          feedDao = new FeedDaoImpl(this);
        }
        return feedDao;
      }
    }
  }

  // Locks on this database like the other getters, so only one HistoryDaoImpl is ever stored in
  // historyDao.
  @Override
  public HistoryDao historyDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  // Builds the DraftDaoImpl on first use under the same lock and returns the cached one
  // afterwards.
  @Override
  public DraftDao draftDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new DraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }
}
