/*
 * Stores, updates and reads rows of the chatMessage table through Room. Writes go either through
 * an insertion adapter or through one of four shared update/delete statements, and each write runs
 * in its own transaction. Reads bind their arguments to a pooled RoomSQLiteQuery, walk the cursor
 * and rebuild ChatMessage objects column by column. The data column holds a string that one
 * ChatMessageDataConverter instance produces with chatMessageToJson and parses back with
 * chatMessageFromJson. markSent writes status 3 and markFailed writes status 4, and getMessages
 * skips rows whose status is 3.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.live.voicebar.message.entity.ChatMessage;
import com.live.voicebar.message.entity.ChatMessageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public method runs on the calling thread and first calls assertNotSuspendingTransaction,
 * Room's check that throws when blocking access comes from a context tied to a suspending
 * transaction.
 */
public final class ChatMessageDaoImpl implements ChatMessageDao {
  /**
   * The one database behind the adapter, every shared statement and every query built here.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole ChatMessage rows. With INSERT OR REPLACE, a row that collides on a unique or
   * primary key is removed and the new values are written, so inserting the same message again
   * overwrites it instead of failing.
   */
  public final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  /**
   * The same converter instance serialises data on insert and parses it on every read.
   */
  public final ChatMessageDataConverter __chatMessageDataConverter = new ChatMessageDataConverter();

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse, so every acquire must be
   * matched by a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  public final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSent;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFailed;

  /**
   * Only anonymous subclasses are built here. The SQL from each createQuery is compiled when that
   * statement is first acquired, not in this constructor.
   */
  public ChatMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes used below. For example, getSendTime fills the
        // fifth ?, which is the time column.
        return "INSERT OR REPLACE INTO `chatMessage` (`unique_id`,`msg_id`,`session_id`,`to_mid`,`time`,`status`,`data`,`unread`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatMessage entity) {
        // A message with no unique id is stored as SQL NULL rather than as a string.
        if (entity.getUniqueId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUniqueId());
        }
        statement.bindLong(2, entity.getMsgId());
        statement.bindLong(3, entity.getSessionId());
        statement.bindLong(4, entity.getToMid());
        statement.bindLong(5, entity.getSendTime());
        statement.bindLong(6, entity.getStatus());
        final String _tmp;
        // When the converter returns null, the data column gets NULL instead of a string.
        _tmp = __chatMessageDataConverter.chatMessageToJson(entity.getData());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        statement.bindLong(8, entity.getUnread());
      }
    };
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears unread on every row of the session, whatever its status or msg_id.
        final String _query = "UPDATE chatMessage SET unread=0 WHERE session_id=?;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatMessage WHERE session_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both session_id and msg_id, so every row sharing that pair gets status 3.
        final String _query = "UPDATE chatMessage SET status=3 WHERE session_id=? AND msg_id=?;";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same matching as the sent statement, but writes status 4.
        final String _query = "UPDATE chatMessage SET status=4 WHERE session_id=? AND msg_id=?;";
        return _query;
      }
    };
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
   * back.
   */
  @Override
  public void insertMessage(final ChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so a failure partway through rolls back every
   * row of the batch.
   */
  @Override
  public void insertMessages(final List<ChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is bound before the transaction opens. It is released in finally after
   * endTransaction, so it goes back for reuse even when the update throws.
   */
  @Override
  public void markRead(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
    _stmt.bindLong(1, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnread.release(_stmt);
    }
  }

  /**
   * Returns the first matching row, or null when none exists. With LIMIT 1 and no ORDER BY, SQLite
   * decides which row comes back if several match.
   */
  @Override
  public ChatMessage getMessage(final long sessionId, final long msgId) {
    final String _sql = "SELECT * FROM chatMessage WHERE session_id=? AND msg_id=? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    __db.assertNotSuspendingTransaction();
    final ChatMessage _result;
    // false asks DBUtil not to copy the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before any row is read, so a missing column throws here
      // rather than midway through a row.
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfToMid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_mid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      // An empty result leaves moveToFirst false, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpToMid;
        _tmpToMid = _cursor.getLong(_cursorIndexOfToMid);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final ChatMessageData _tmpData;
        // A NULL data column reaches the converter as a null string.
        _tmpData = __chatMessageDataConverter.chatMessageFromJson(_tmp);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _result = new ChatMessage(_tmpUniqueId,_tmpMsgId,_tmpSessionId,_tmpToMid,_tmpSendTime,_tmpStatus,_tmpData,_tmpUnread);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool, on both the return and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * "Latest" means the highest msg_id in the session, not the newest time. Returns null for a
   * session with no rows.
   */
  @Override
  public ChatMessage getLatestMessage(final long sessionId) {
    final String _sql = "SELECT * FROM chatMessage WHERE session_id=? ORDER BY msg_id DESC LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    __db.assertNotSuspendingTransaction();
    final ChatMessage _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfToMid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_mid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      if (_cursor.moveToFirst()) {
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpToMid;
        _tmpToMid = _cursor.getLong(_cursorIndexOfToMid);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final ChatMessageData _tmpData;
        _tmpData = __chatMessageDataConverter.chatMessageFromJson(_tmp);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _result = new ChatMessage(_tmpUniqueId,_tmpMsgId,_tmpSessionId,_tmpToMid,_tmpSendTime,_tmpStatus,_tmpData,_tmpUnread);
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
   * Pages through a session newest-first by time. For example, size 20 and offset 40 skip the 40
   * newest rows and return up to the next 20.
   */
  @Override
  public List<ChatMessage> getMessages(final long sessionId, final int size,
      final int offset) {
    // Rows with status 3, the value markSent writes, never appear in these pages.
    final String _sql = "SELECT * FROM chatMessage WHERE session_id=? AND status!=3 ORDER BY time DESC LIMIT ? OFFSET ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfToMid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_mid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      // getCount is used only to presize the list, so an empty result gives an empty list, not
      // null.
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessage _item;
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpToMid;
        _tmpToMid = _cursor.getLong(_cursorIndexOfToMid);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final ChatMessageData _tmpData;
        _tmpData = __chatMessageDataConverter.chatMessageFromJson(_tmp);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item = new ChatMessage(_tmpUniqueId,_tmpMsgId,_tmpSessionId,_tmpToMid,_tmpSendTime,_tmpStatus,_tmpData,_tmpUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets status 3 on the matching rows. If no row matches, nothing changes and no error is raised.
   */
  @Override
  public void markSent(final long sessionId, final long msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSent.acquire();
    _stmt.bindLong(1, sessionId);
    _stmt.bindLong(2, msgId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSent.release(_stmt);
    }
  }

  /**
   * Sets status 4 on the matching rows. Like markSent, it does nothing when no row matches.
   */
  @Override
  public void markFailed(final long sessionId, final long msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFailed.acquire();
    _stmt.bindLong(1, sessionId);
    _stmt.bindLong(2, msgId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFailed.release(_stmt);
    }
  }

  /**
   * Removes every row of the session in one transaction.
   */
  @Override
  public void deleteSession(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    _stmt.bindLong(1, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  /**
   * Returns the ids from msgIds that already have a row in the session. Order follows SQLite's
   * output, not the input list, because the query has no ORDER BY.
   */
  @Override
  public List<Long> getExistingMsgIds(final long sessionId, final List<Long> msgIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT msg_id FROM chatMessage WHERE session_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND msg_id IN (");
    final int _inputSize = msgIds.size();
    // Appends one placeholder per id. With three ids the clause becomes "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One extra argument for session_id, so three ids need four bindings, at indexes 1 through 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    _argIndex = 2;
    for (Long _item : msgIds) {
      // A null element binds NULL. msg_id IN (NULL) is never true, so that element matches
      // nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item_1;
        // Index 0 is msg_id, the only column the query selects.
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so the database supplies no converter here. The converter used by this
   * DAO is created directly in its field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
