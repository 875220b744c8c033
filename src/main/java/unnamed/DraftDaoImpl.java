/*
 * Stores drafts with Room's low-level classes. Writes go through precompiled statements, each run
 * inside its own transaction. Reads map cursor rows back into DraftEntity objects. The error enum
 * is stored as its name and read back with valueOf. The DraftPost is stored as JSON and parsed per
 * row. The shared statements are acquired and then released in finally, so each one goes back to
 * Room's pool even when execution throws.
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

import com.live.voicebar.ui.publish.draft.DraftError;
import com.live.voicebar.ui.publish.draft.entity.DraftPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written DAO for the Draft table. The error column holds the DraftError's name, the data
 * column the DraftPost as JSON.
 */
public final class DraftDaoImpl implements DraftDao {
  public final RoomDatabase database;

  /**
   * INSERT OR REPLACE means inserting a draft whose draftId already exists overwrites that row
   * instead of failing.
   */
  public final EntityInsertionAdapter<DraftEntity> insertionAdapter;

  /**
   * Only the draftId is bound, so the other fields of the passed entity do not affect which row
   * goes.
   */
  public final EntityDeletionOrUpdateAdapter<DraftEntity> deletionAdapter;

  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteNotSendStatement;

  public final SharedSQLiteStatement updateStatusStatement;

  public final SharedSQLiteStatement updateAllStatusStatement;

  public DraftDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Draft` (`draftId`,`owner`,`status`,`error`,`createTime`,`updateTime`,`errorMessage`,`data`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOwner());
        statement.bindLong(3, entity.getStatus());
        // Writes the enum constant's name; query() turns it back with DraftError.valueOf.
        statement.bindString(4, entity.getError().name());
        statement.bindLong(5, entity.getCreateTime());
        statement.bindLong(6, entity.getUpdateTime());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getErrorMessage());
        }
        // The whole DraftPost is serialised on each insert, so a replace rewrites the full JSON
        // column.
        statement.bindString(8, JsonUtils.toJson(DraftPost.class, entity.getDraftPost()));
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Draft` WHERE `draftId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Draft` WHERE `draftId` = ?";
      }
    };
    this.deleteNotSendStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Draft` WHERE `status` = 0";
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `Draft` SET `status` = ? WHERE `draftId` = ?";
      }
    };
    this.updateAllStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `Draft` SET `status` = ? WHERE `status` = ?";
      }
    };
  }

  @Override
  public void insert(DraftEntity draft) {
    // Room throws here if this blocking call happens inside a suspending transaction on this
    // thread.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(draft);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(DraftEntity draft) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no row has that draftId.
      final int _total = deletionAdapter.handle(draft);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteById(long id) {
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    _stmt.bindLong(1, id);
    return executeUpdate(deleteByIdStatement, _stmt);
  }

  @Override
  public int deleteNotSend() {
    final SupportSQLiteStatement _stmt = deleteNotSendStatement.acquire();
    return executeUpdate(deleteNotSendStatement, _stmt);
  }

  @Override
  public int updateStatus(long draftId, int status) {
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    // The bind order follows the placeholders: the new status comes first, then the draftId in the
    // WHERE clause.
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, draftId);
    return executeUpdate(updateStatusStatement, _stmt);
  }

  @Override
  public int updateAllStatus(int status, int oldStatus) {
    final SupportSQLiteStatement _stmt = updateAllStatusStatement.acquire();
    _stmt.bindLong(1, status);
    // With status=4 and oldStatus=1, every row whose status is 1 is changed to 4, and the count
    // changed is returned.
    _stmt.bindLong(2, oldStatus);
    return executeUpdate(updateAllStatusStatement, _stmt);
  }

  /**
   * Shared by all single-statement writes. It commits only if executeUpdateDelete returns
   * normally, and it releases the statement last, after the transaction ends.
   */
  private int executeUpdate(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public DraftEntity findById(long ownerId, long draftId) {
    final String _sql = "SELECT * FROM `Draft` WHERE `owner` = ? AND `draftId` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, ownerId);
    _statement.bindLong(2, draftId);
    final List<DraftEntity> _list = query(_statement);
    // Returns null both when no row matches and when the matching row's data fails to parse and is
    // skipped.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<DraftEntity> getUnfinished() {
    // 31 is the published status, so this returns every other draft, most recently updated first.
    final String _sql = "SELECT * FROM `Draft` WHERE `status` != 31 ORDER BY `updateTime` DESC";
    return query(RoomSQLiteQuery.acquire(_sql, 0));
  }

  private List<DraftEntity> query(RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    // No copy of the cursor is made and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
      final int _owner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _error = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _createTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _updateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _errorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _data = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // The capacity is the row count, but the list can end up shorter because of skipped rows.
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DraftPost _post = JsonUtils.fromJson(_cursor.getString(_data), DraftPost.class);
        // A row whose data no longer parses is skipped rather than failing the whole list.
        if (_post == null) {
          continue;
        }
        // DraftError.valueOf throws on an unknown name. That aborts the whole query, unlike a bad
        // data column, which only skips its row.
        _result.add(new DraftEntity(_cursor.getLong(_id), _cursor.getLong(_owner), _cursor.getInt(_status),
            DraftError.valueOf(_cursor.getString(_error)), _cursor.getLong(_createTime), _cursor.getLong(_updateTime),
            _cursor.isNull(_errorMessage) ? null : _cursor.getString(_errorMessage), _post));
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because the enum and JSON conversions are done by hand above.
   */
  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
