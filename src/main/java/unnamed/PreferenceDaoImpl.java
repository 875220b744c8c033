package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

public final class PreferenceDaoImpl implements PreferenceDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PreferenceEntity> insertionAdapter;

  public PreferenceDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PreferenceEntity>(database) {
      @Override
      public String createQuery() {
        // REPLACE overwrites any row that has the same key.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatement statement, PreferenceEntity entity) {
        // A null key or value is bound as SQL NULL rather than rejected.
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
    database.d();
    database.e();
    try {
      insertionAdapter.insert(pref);
      // Marks the transaction successful; if insert throws, this is skipped and the finally ends
      // it without a commit.
      database.E();
    } finally {
      database.j();
    }
  }

  @Override
  public Long getLongValue(final String key) {
    final String sql = "SELECT long_value FROM Preference where `key`=?";
    final RoomQuery statement = RoomQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and `key`=NULL matches no rows, so the result is null.
    if (key == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, key);
    }
    database.d();
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      final Long _result;
      // A missing row and a NULL column both give null.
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
      // Closes the cursor and releases the statement even when reading throws.
      _cursor.close();
      statement.release();
    }
  }
}
