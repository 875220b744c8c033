package com.live.voicebar.storage;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DatabaseConfig;
import unnamed.DbUtil;
import unnamed.DraftDao;
import unnamed.DraftDaoImpl;
import unnamed.FeedDao;
import unnamed.FeedDaoImpl;
import unnamed.HistoryDao;
import unnamed.HistoryDaoImpl;
import unnamed.KvDao;
import unnamed.KvDaoImpl;
import unnamed.SchemaMigration;
import unnamed.SchemaOpenCallback;
import unnamed.SqlDatabase;
import unnamed.SqlOpenHelper;
import unnamed.TableChangeTracker;
import unnamed.TableSchema;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  public volatile KvDao frodoKvDao;

  public volatile FeedDao feedDao;

  public volatile HistoryDao historyDao;

  public volatile DraftDao draftDao;

  @Override
  public SqlOpenHelper createOpenHelper(DatabaseConfig config) {
    // Schema version is 1; raising it without supplying a migration leaves opening an older file
    // to the destructive path, which calls dropAllTables and then createAllTables and loses all
    // rows.
    final SchemaOpenCallback _openCallback = new SchemaOpenCallback(config, new SchemaOpenCallback.Delegate(1) {
      @Override
      public void createAllTables(SqlDatabase _db) {
        // Table and column names, types, NOT NULL flags and primary keys here must stay identical
        // to the expectations in onValidateSchema, or every fresh database fails validation right
        // after creation.
        _db.execSql("CREATE TABLE IF NOT EXISTS `frodoKV` (`kvKey` TEXT NOT NULL, `kvValue` BLOB, PRIMARY KEY(`kvKey`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `feeds` (`pid` INTEGER NOT NULL, `content` TEXT NOT NULL, `ut` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `historyPost` (`pid` INTEGER NOT NULL, `ctype` TEXT NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `historyTopic` (`tid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`tid`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `historyMember` (`mid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`mid`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `historySearch` (`sid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `searchKey` TEXT NOT NULL, `extraValue` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS `Draft` (`draftId` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `status` INTEGER NOT NULL, `error` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `errorMessage` TEXT, `data` TEXT NOT NULL, PRIMARY KEY(`draftId`))");
        // The master table holds a single row with id 42, so INSERT OR REPLACE overwrites the
        // stored hash instead of adding a second row.
        _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must match the identity hash passed to the open callback below; on
        // open, a stored hash that differs from the expected one is treated as a schema mismatch,
        // so editing any CREATE statement without updating both hashes breaks opening existing
        // databases.
        _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d9394dcb882ff3a9d426a91f2d614e5')");
      }

      @Override
      public void dropAllTables(SqlDatabase _db) {
        // Only the app tables are dropped; room_master_table survives and is rewritten by
        // createAllTables, which follows a destructive reset.
        _db.execSql("DROP TABLE IF EXISTS `frodoKV`");
        _db.execSql("DROP TABLE IF EXISTS `feeds`");
        _db.execSql("DROP TABLE IF EXISTS `historyPost`");
        _db.execSql("DROP TABLE IF EXISTS `historyTopic`");
        _db.execSql("DROP TABLE IF EXISTS `historyMember`");
        _db.execSql("DROP TABLE IF EXISTS `historySearch`");
        _db.execSql("DROP TABLE IF EXISTS `Draft`");
        // Callbacks are notified only after every table is gone, so a listener sees the database
        // already emptied. A null callback list is skipped silently.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SqlDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SqlDatabase _db) {
        // The database reference and the invalidation tracker must be set before user callbacks
        // run, so that a callback issuing queries or observing tables finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SqlDatabase _db) {
        DbUtil.prepareMigration(_db);
      }

      // Compares each table as read from the file against the expected layout and stops at the
      // first mismatch; the message names the table and entity and prints expected and found
      // layouts. Tables are checked in the order they are created.
      @Override
      public SchemaOpenCallback.ValidationResult onValidateSchema(SqlDatabase _db) {
        final HashMap<String, TableSchema.Column> _columnsFrodoKV = new HashMap<String, TableSchema.Column>(2);
        // The Column arguments after name and type are the not-null flag, the position within the
        // primary key (1 for the key column, 0 otherwise), the default value and the creation
        // source; kvValue is the only nullable column in this table.
        _columnsFrodoKV.put("kvKey", new TableSchema.Column("kvKey", "TEXT", true, 1, null, 1));
        _columnsFrodoKV.put("kvValue", new TableSchema.Column("kvValue", "BLOB", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysFrodoKV = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesFrodoKV = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoFrodoKV = new TableSchema("frodoKV", _columnsFrodoKV, _foreignKeysFrodoKV, _indicesFrodoKV);
        final TableSchema _existingFrodoKV = TableSchema.read(_db, "frodoKV");
        // equals covers columns, foreign keys and indices together, so an extra index or a changed
        // nullability added by hand to the file also fails validation.
        if (!_infoFrodoKV.equals(_existingFrodoKV)) {
          return new SchemaOpenCallback.ValidationResult(false, "frodoKV(com.live.voicebar.storage.dao.FrodoKV).\n"
                  + " Expected:\n" + _infoFrodoKV + "\n"
                  + " Found:\n" + _existingFrodoKV);
        }
        final HashMap<String, TableSchema.Column> _columnsFeeds = new HashMap<String, TableSchema.Column>(3);
        _columnsFeeds.put("pid", new TableSchema.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsFeeds.put("content", new TableSchema.Column("content", "TEXT", true, 0, null, 1));
        _columnsFeeds.put("ut", new TableSchema.Column("ut", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysFeeds = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesFeeds = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoFeeds = new TableSchema("feeds", _columnsFeeds, _foreignKeysFeeds, _indicesFeeds);
        final TableSchema _existingFeeds = TableSchema.read(_db, "feeds");
        if (!_infoFeeds.equals(_existingFeeds)) {
          return new SchemaOpenCallback.ValidationResult(false, "feeds(com.live.voicebar.storage.dao.feed.Feed).\n"
                  + " Expected:\n" + _infoFeeds + "\n"
                  + " Found:\n" + _existingFeeds);
        }
        final HashMap<String, TableSchema.Column> _columnsHistoryPost = new HashMap<String, TableSchema.Column>(4);
        _columnsHistoryPost.put("pid", new TableSchema.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsHistoryPost.put("ctype", new TableSchema.Column("ctype", "TEXT", true, 0, null, 1));
        _columnsHistoryPost.put("content", new TableSchema.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryPost.put("update_time", new TableSchema.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysHistoryPost = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesHistoryPost = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoHistoryPost = new TableSchema("historyPost", _columnsHistoryPost, _foreignKeysHistoryPost, _indicesHistoryPost);
        final TableSchema _existingHistoryPost = TableSchema.read(_db, "historyPost");
        if (!_infoHistoryPost.equals(_existingHistoryPost)) {
          return new SchemaOpenCallback.ValidationResult(false, "historyPost(com.live.voicebar.storage.dao.history.HistoryPost).\n"
                  + " Expected:\n" + _infoHistoryPost + "\n"
                  + " Found:\n" + _existingHistoryPost);
        }
        final HashMap<String, TableSchema.Column> _columnsHistoryTopic = new HashMap<String, TableSchema.Column>(4);
        _columnsHistoryTopic.put("tid", new TableSchema.Column("tid", "INTEGER", true, 1, null, 1));
        _columnsHistoryTopic.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistoryTopic.put("content", new TableSchema.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryTopic.put("update_time", new TableSchema.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysHistoryTopic = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesHistoryTopic = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoHistoryTopic = new TableSchema("historyTopic", _columnsHistoryTopic, _foreignKeysHistoryTopic, _indicesHistoryTopic);
        final TableSchema _existingHistoryTopic = TableSchema.read(_db, "historyTopic");
        if (!_infoHistoryTopic.equals(_existingHistoryTopic)) {
          return new SchemaOpenCallback.ValidationResult(false, "historyTopic(com.live.voicebar.storage.dao.history.HistoryTopic).\n"
                  + " Expected:\n" + _infoHistoryTopic + "\n"
                  + " Found:\n" + _existingHistoryTopic);
        }
        final HashMap<String, TableSchema.Column> _columnsHistoryMember = new HashMap<String, TableSchema.Column>(4);
        _columnsHistoryMember.put("mid", new TableSchema.Column("mid", "INTEGER", true, 1, null, 1));
        _columnsHistoryMember.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistoryMember.put("content", new TableSchema.Column("content", "TEXT", true, 0, null, 1));
        _columnsHistoryMember.put("update_time", new TableSchema.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysHistoryMember = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesHistoryMember = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoHistoryMember = new TableSchema("historyMember", _columnsHistoryMember, _foreignKeysHistoryMember, _indicesHistoryMember);
        final TableSchema _existingHistoryMember = TableSchema.read(_db, "historyMember");
        if (!_infoHistoryMember.equals(_existingHistoryMember)) {
          return new SchemaOpenCallback.ValidationResult(false, "historyMember(com.live.voicebar.storage.dao.history.HistoryMember).\n"
                  + " Expected:\n" + _infoHistoryMember + "\n"
                  + " Found:\n" + _existingHistoryMember);
        }
        final HashMap<String, TableSchema.Column> _columnsHistorySearch = new HashMap<String, TableSchema.Column>(5);
        _columnsHistorySearch.put("sid", new TableSchema.Column("sid", "INTEGER", true, 1, null, 1));
        _columnsHistorySearch.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHistorySearch.put("searchKey", new TableSchema.Column("searchKey", "TEXT", true, 0, null, 1));
        // extraValue is nullable while searchKey is not, matching the CREATE statement; changing
        // one without the other fails this check.
        _columnsHistorySearch.put("extraValue", new TableSchema.Column("extraValue", "TEXT", false, 0, null, 1));
        _columnsHistorySearch.put("update_time", new TableSchema.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysHistorySearch = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesHistorySearch = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoHistorySearch = new TableSchema("historySearch", _columnsHistorySearch, _foreignKeysHistorySearch, _indicesHistorySearch);
        final TableSchema _existingHistorySearch = TableSchema.read(_db, "historySearch");
        if (!_infoHistorySearch.equals(_existingHistorySearch)) {
          return new SchemaOpenCallback.ValidationResult(false, "historySearch(com.live.voicebar.storage.dao.history.HistorySearch).\n"
                  + " Expected:\n" + _infoHistorySearch + "\n"
                  + " Found:\n" + _existingHistorySearch);
        }
        final HashMap<String, TableSchema.Column> _columnsDraft = new HashMap<String, TableSchema.Column>(8);
        _columnsDraft.put("draftId", new TableSchema.Column("draftId", "INTEGER", true, 1, null, 1));
        _columnsDraft.put("owner", new TableSchema.Column("owner", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("status", new TableSchema.Column("status", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("error", new TableSchema.Column("error", "TEXT", true, 0, null, 1));
        _columnsDraft.put("createTime", new TableSchema.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDraft.put("updateTime", new TableSchema.Column("updateTime", "INTEGER", true, 0, null, 1));
        // errorMessage is nullable but error is NOT NULL, so rows always carry an error value even
        // when no message exists.
        _columnsDraft.put("errorMessage", new TableSchema.Column("errorMessage", "TEXT", false, 0, null, 1));
        _columnsDraft.put("data", new TableSchema.Column("data", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysDraft = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesDraft = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoDraft = new TableSchema("Draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        final TableSchema _existingDraft = TableSchema.read(_db, "Draft");
        if (!_infoDraft.equals(_existingDraft)) {
          return new SchemaOpenCallback.ValidationResult(false, "Draft(com.live.voicebar.ui.publish.draft.entity.Draft).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        // Reached only when all seven tables match; the null message accompanies success.
        return new SchemaOpenCallback.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SqlDatabase _db) {
      }
    }, "4d9394dcb882ff3a9d426a91f2d614e5", "5c37afc6884554bd3a588edebfc23e62");
    // The database file name comes from config.name; a null name gives an in-memory database under
    // the open helper's usual behaviour.
    final SqlOpenHelper.Configuration _sqliteConfig = SqlOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SqlOpenHelper _helper = config.openHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker is given all seven table names, so a write to any of them can notify observers; a
  // table added to createAllTables must also be added here or its changes go unreported. No shadow
  // tables or views exist, hence the empty maps.
  @Override
  public TableChangeTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new TableChangeTracker(this, _shadowTablesMap, _viewTables, "frodoKV","feeds","historyPost","historyTopic","historyMember","historySearch","Draft");
  }

  // Maps each DAO interface to the type converters its implementation declares, so the base class
  // can check that each required converter has been supplied.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(KvDao.class, KvDaoImpl.getRequiredConverters());
    _result.put(FeedDao.class, FeedDaoImpl.getRequiredConverters());
    _result.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _result.put(DraftDao.class, DraftDaoImpl.getRequiredConverters());
    return _result;
  }

  // Empty set: no auto-migration specs are declared.
  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<SchemaMigration> getAutoMigrations(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations exist, so an empty fixed-size list is returned; it cannot be added to.
    final List<SchemaMigration> _autoMigrations = Arrays.asList(new SchemaMigration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation: the volatile field lets the unsynchronized read see a fully
  // built DAO, and the second null check under the lock keeps two racing threads from creating two
  // instances. The same pattern repeats for each getter below.
  @Override
  public KvDao getKvDao() {
    if (frodoKvDao != null) {
      return frodoKvDao;
    } else {
      // Locks on the database instance itself, so all four getters share one lock while creating
      // their DAOs.
      synchronized(this) {
        if(frodoKvDao == null) {
          frodoKvDao = new KvDaoImpl(this);
        }
        return frodoKvDao;
      }
    }
  }

  @Override
  public FeedDao getFeedDao() {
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

  @Override
  public HistoryDao getHistoryDao() {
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

  @Override
  public DraftDao getDraftDao() {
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
