/*
 * Room data access implementation for the session table: it writes Session rows through insert,
 * delete and update adapters inside transactions, marks sessions read with a reusable shared
 * statement, and reads rows back through parameterized queries mapped into Session objects. The
 * data column holds SessionData serialized to JSON by the shared converter, which the write
 * adapters reach through getConverter and the readers use directly. Every method asserts it is not
 * inside a suspending transaction, and the query methods close their cursor and release their
 * statement in finally. Single-session reads share readFirstSession, while list reads map each row
 * inline.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.live.voicebar.message.entity.Session;
import com.live.voicebar.message.entity.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionDaoImpl implements SessionDao {
  /**
   * All adapters and statements are bound to this database, and every operation runs against it.
   */
  public final RoomDatabase database;

  /**
   * INSERT OR REPLACE means a row conflicting on a unique key is replaced instead of the insert
   * failing.
   */
  public final EntityInsertionAdapter<Session> insertionAdapter;

  /**
   * Deletes by session_id only; no other field of the passed Session is read.
   */
  public final EntityDeletionOrUpdateAdapter<Session> deletionAdapter;

  /**
   * Rewrites every column of the row matched by the entity's session_id; that id is bound twice,
   * as new value and as the WHERE key.
   */
  public final EntityDeletionOrUpdateAdapter<Session> updateAdapter;

  /**
   * Acquired and released on each markAllRead call so its compiled statement can be reused across
   * calls.
   */
  public final SharedSQLiteStatement markReadStatement;

  /**
   * Converts SessionData to and from the JSON text stored in the data column.
   */
  public final ChatMessageDataConverter converter = new ChatMessageDataConverter();

  public SessionDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // Column order here must match the bind indexes 1 to 10 below.
        return "INSERT OR REPLACE INTO `session` (`session_id`,`local_id`,`type`,`other_id`,`self_id`,`sync_msg_id`,`last_msg_id`,`last_ut`,`unread`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Session entity) {
        statement.bindLong(1, entity.getSId());
        statement.bindLong(2, entity.getLocalId());
        statement.bindLong(3, entity.getType());
        statement.bindLong(4, entity.getOtherMid());
        statement.bindLong(5, entity.getSelfMid());
        statement.bindLong(6, entity.getSyncMsgId());
        statement.bindLong(7, entity.getLastMsgId());
        statement.bindLong(8, entity.getLastMsgUt());
        statement.bindLong(9, entity.getUnreadCount());
        // A null JSON result is bound as SQL NULL, which the read methods turn back into a null
        // string before calling sessionDataFromJson.
        final String _tmp = getConverter(SessionDaoImpl.this).sessionDataToJson(entity.getData());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `session` WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Session entity) {
        statement.bindLong(1, entity.getSId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE lets a conflicting row be replaced during the update instead of the
        // update aborting.
        return "UPDATE OR REPLACE `session` SET `session_id` = ?,`local_id` = ?,`type` = ?,`other_id` = ?,`self_id` = ?,`sync_msg_id` = ?,`last_msg_id` = ?,`last_ut` = ?,`unread` = ?,`data` = ? WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Session entity) {
        statement.bindLong(1, entity.getSId());
        statement.bindLong(2, entity.getLocalId());
        statement.bindLong(3, entity.getType());
        statement.bindLong(4, entity.getOtherMid());
        statement.bindLong(5, entity.getSelfMid());
        statement.bindLong(6, entity.getSyncMsgId());
        statement.bindLong(7, entity.getLastMsgId());
        statement.bindLong(8, entity.getLastMsgUt());
        statement.bindLong(9, entity.getUnreadCount());
        final String _tmp = getConverter(SessionDaoImpl.this).sessionDataToJson(entity.getData());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        // Index 11 fills the WHERE placeholder with the same id set in column 1, so this update
        // cannot move a session to a new id.
        statement.bindLong(11, entity.getSId());
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with unread above 0 are touched, so markAllRead returns the number of sessions
        // that actually changed.
        final String _query = "UPDATE session SET unread=0  WHERE unread > 0 AND self_id=?";
        return _query;
      }
    };
  }

  /**
   * 通用插入方法
   */
  @Override
  public void insert(Session session) {
    // Room's guard against running this blocking call inside a suspending transaction; the
    // explicit transaction then makes the write all or nothing.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(session);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits only when setTransactionSuccessful was reached, so an
      // exception from the adapter rolls the write back.
      database.endTransaction();
    }
  }

  @Override
  public void delete(Session session) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If no row has this session_id, the delete affects nothing and no error is raised.
      deletionAdapter.handle(session);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(Session session) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If no row has this session_id, nothing changes and no error is raised.
      updateAdapter.handle(session);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int markAllRead(long selfMid) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, so it goes
    // back to the shared statement even when the update throws.
    final SupportSQLiteStatement _stmt = markReadStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, selfMid);
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, e.g. 3 when three sessions of this
      // owner had unread counts above 0.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      markReadStatement.release(_stmt);
    }
  }

  /**
   * Resolves every column index by name before moving, so a missing column throws even on an empty
   * cursor; only the first row is mapped, and null is returned when there is none.
   */
  private Session readFirstSession(Cursor cursor) {
    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "local_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfOtherMid = CursorUtil.getColumnIndexOrThrow(cursor, "other_id");
    final int _cursorIndexOfSelfMid = CursorUtil.getColumnIndexOrThrow(cursor, "self_id");
    final int _cursorIndexOfSyncMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "sync_msg_id");
    final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
    final int _cursorIndexOfLastMsgUt = CursorUtil.getColumnIndexOrThrow(cursor, "last_ut");
    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
    final Session _result;
    if(cursor.moveToFirst()) {
      final long _tmpSId;
      _tmpSId = cursor.getLong(_cursorIndexOfSessionId);
      final long _tmpLocalId;
      _tmpLocalId = cursor.getLong(_cursorIndexOfLocalId);
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      final long _tmpOtherMid;
      _tmpOtherMid = cursor.getLong(_cursorIndexOfOtherMid);
      final long _tmpSelfMid;
      _tmpSelfMid = cursor.getLong(_cursorIndexOfSelfMid);
      final long _tmpSyncMsgId;
      _tmpSyncMsgId = cursor.getLong(_cursorIndexOfSyncMsgId);
      final long _tmpLastMsgId;
      _tmpLastMsgId = cursor.getLong(_cursorIndexOfLastMsgId);
      final long _tmpLastMsgUt;
      _tmpLastMsgUt = cursor.getLong(_cursorIndexOfLastMsgUt);
      final int _tmpUnreadCount;
      _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
      final SessionData _tmpData;
      final String _tmp;
      // A NULL data column reaches the converter as null; what it returns for null is up to the
      // converter.
      if (cursor.isNull(_cursorIndexOfData)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfData);
      }
      _tmpData = converter.sessionDataFromJson(_tmp);
      _result = new Session(_tmpSId,_tmpLocalId,_tmpType,_tmpOtherMid,_tmpSelfMid,_tmpSyncMsgId,_tmpLastMsgId,_tmpLastMsgUt,_tmpUnreadCount,_tmpData);
    } else {
      _result = null;
    }
    return _result;
  }

  @Override
  public Session getSession(long selfMid, long otherMid, int type) {
    // Matches owner, counterpart and type together; if several rows match, only the first returned
    // row is used.
    final String _sql = "SELECT * FROM session WHERE self_id=? AND other_id=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selfMid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherMid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      return readFirstSession(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Session getLatestType10000Session(long selfMid) {
    // Type 10000 is fixed in the SQL; ordering by last_ut descending with LIMIT 1 picks the most
    // recently updated such session, or null if there is none.
    final String _sql = "SELECT * FROM session WHERE self_id=? AND type= 10000 ORDER BY last_ut DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selfMid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      return readFirstSession(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Session getSessionById(long sId) {
    // Returns null when no row has this id.
    final String _sql = "SELECT * FROM session WHERE session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      return readFirstSession(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Session> getSessions(long selfMid, int limit, int offset) {
    // Pages sessions newest first by last_ut, e.g. limit 20 with offset 40 returns the third page
    // of 20.
    final String _sql = "SELECT * FROM session WHERE self_id=? ORDER BY last_ut DESC LIMIT ? OFFSET ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selfMid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOtherMid = CursorUtil.getColumnIndexOrThrow(_cursor, "other_id");
      final int _cursorIndexOfSelfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "self_id");
      final int _cursorIndexOfSyncMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_msg_id");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastMsgUt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ut");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Capacity is sized from the row count up front; no matching rows gives an empty list, never
      // null.
      final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Session _item;
        final long _tmpSId;
        _tmpSId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpOtherMid;
        _tmpOtherMid = _cursor.getLong(_cursorIndexOfOtherMid);
        final long _tmpSelfMid;
        _tmpSelfMid = _cursor.getLong(_cursorIndexOfSelfMid);
        final long _tmpSyncMsgId;
        _tmpSyncMsgId = _cursor.getLong(_cursorIndexOfSyncMsgId);
        final long _tmpLastMsgId;
        _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
        final long _tmpLastMsgUt;
        _tmpLastMsgUt = _cursor.getLong(_cursorIndexOfLastMsgUt);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        final SessionData _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = converter.sessionDataFromJson(_tmp);
        _item = new Session(_tmpSId,_tmpLocalId,_tmpType,_tmpOtherMid,_tmpSelfMid,_tmpSyncMsgId,_tmpLastMsgId,_tmpLastMsgUt,_tmpUnreadCount,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Session> getSessionsByType(long selfMid, int type, int limit, int offset) {
    // Same paging and mapping as getSessions, narrowed to one type value.
    final String _sql = "SELECT * FROM session WHERE self_id=? AND type=? ORDER BY last_ut DESC LIMIT ? OFFSET ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selfMid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOtherMid = CursorUtil.getColumnIndexOrThrow(_cursor, "other_id");
      final int _cursorIndexOfSelfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "self_id");
      final int _cursorIndexOfSyncMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_msg_id");
      final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastMsgUt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ut");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Session _item;
        final long _tmpSId;
        _tmpSId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpOtherMid;
        _tmpOtherMid = _cursor.getLong(_cursorIndexOfOtherMid);
        final long _tmpSelfMid;
        _tmpSelfMid = _cursor.getLong(_cursorIndexOfSelfMid);
        final long _tmpSyncMsgId;
        _tmpSyncMsgId = _cursor.getLong(_cursorIndexOfSyncMsgId);
        final long _tmpLastMsgId;
        _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
        final long _tmpLastMsgUt;
        _tmpLastMsgUt = _cursor.getLong(_cursorIndexOfLastMsgUt);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        final SessionData _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = converter.sessionDataFromJson(_tmp);
        _item = new Session(_tmpSId,_tmpLocalId,_tmpType,_tmpOtherMid,_tmpSelfMid,_tmpSyncMsgId,_tmpLastMsgId,_tmpLastMsgUt,_tmpUnreadCount,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getType1UnreadCount(long slefMid) {
    // The unread > 0 filter keeps zero counts out of the sum, e.g. type 1 sessions with 2, 0 and 5
    // unread give 7.
    final String _sql = "SELECT SUM( unread ) FROM session WHERE unread > 0 AND self_id=? AND type= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slefMid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // SUM without GROUP BY returns one row even when nothing matches, so the first row is read
      // and its value returned.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getType10000UnreadCount(long slefMid) {
    // Same sum as getType1UnreadCount, for sessions of type 10000.
    final String _sql = "SELECT SUM( unread ) FROM session WHERE unread > 0 AND self_id=? AND type= 10000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slefMid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getMaxSyncMsgId(long selfMid) {
    // MAX gives NULL when the owner has no sessions, returned as a null Long rather than 0, so
    // callers can tell no sessions from a maximum of 0.
    final String _sql = "SELECT MAX(sync_msg_id) FROM session WHERE self_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selfMid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lets the anonymous adapter classes reach the converter through the outer instance.
   */
  public static ChatMessageDataConverter getConverter(SessionDaoImpl dao) {
    return dao.converter;
  }

  /**
   * Returns an empty list: this DAO declares no type converters for Room to supply.
   */
  public static List<Class<?>> getRequiredTypeConverters() {
    return Collections.emptyList();
  }
}
