/*
 * Room DAO storing Long values by string key in the Preference table. insert writes one entity
 * inside a transaction using INSERT OR REPLACE, so an existing row with the same key is
 * overwritten. getLongValue runs a one-argument select and returns the first row's value.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PreferenceDaoImpl implements PreferenceDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PreferenceEntity> insertionAdapter;

  public PreferenceDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PreferenceEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PreferenceEntity entity) {
        // Parameters bind by 1-based position, matching the column list in createQuery: key at 1
        // and long_value at 2. A null field binds SQL NULL.
        if (entity.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.key);
        }
        if (entity.longValue == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.longValue);
        }
      }
    };
  }

  @Override
  public void insert(final PreferenceEntity pref) {
    // The assertion rejects calls made while a suspending transaction is active on this database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(pref);
      // Marking success before endTransaction commits the insert. If insert throws, this line is
      // skipped and endTransaction in finally rolls back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Long getLongValue(final String key) {
    final String sql = "SELECT long_value FROM Preference where `key`=?";
    // acquire takes a pooled query with one argument slot; release in finally returns it to the
    // pool even if the query throws.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (key == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, key);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      final Long _result;
      // A null result covers both a missing key (no row) and a row whose long_value is NULL, so
      // callers cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }
}
