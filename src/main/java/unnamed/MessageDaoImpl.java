/*
 * Stores two kinds of message rows, MessageReview and MessageLike, in SQLite through a
 * RoomDatabase. The constructor builds the insert, delete and update adapters and the reusable
 * statements that the methods below run against that one database. On writes, nested objects
 * (member, reply, post, review, members) become JSON text through ChatMessageDataConverter, and
 * reads turn that text back into objects. Write methods run inside a begin/successful/end
 * transaction. Read methods bind their arguments, walk a cursor and close the cursor and release
 * the statement in a finally block.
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

import com.garnenix.us.maga.storage.sqlite.MessageLike;
import com.live.voicebar.api.entity.Member;
import com.live.voicebar.api.entity.MemberList;
import com.live.voicebar.api.entity.Post;
import com.live.voicebar.api.entity.Review;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageDaoImpl implements MessageDao {
  /**
   * Database handle shared by every adapter, shared statement and query here; each write opens and
   * ends its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Its query uses INSERT OR REPLACE, so inserting a review whose id already exists overwrites
   * that row instead of failing.
   */
  public final EntityInsertionAdapter<MessageReview> __insertionAdapterOfMessageReview;

  public final EntityInsertionAdapter<MessageLike> __insertionAdapterOfMessageLike;

  /**
   * Delete adapters match on the id column alone; no other field of the passed object affects
   * which row goes.
   */
  public final EntityDeletionOrUpdateAdapter<MessageLike> __deletionAdapterOfMessageLike;

  public final EntityDeletionOrUpdateAdapter<MessageReview> __deletionAdapterOfMessageReview;

  /**
   * Update adapters bind eleven values: ten for SET and a final id for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<MessageReview> __updateAdapterOfMessageReview;

  public final EntityDeletionOrUpdateAdapter<MessageLike> __updateAdapterOfMessageLike;

  /**
   * One converter per DAO instance, used by both the bind methods and the read loops so JSON
   * written and JSON read go through the same code.
   */
  public final ChatMessageDataConverter converters = new ChatMessageDataConverter();

  /**
   * Shared statements are acquired for one call and then released, so one compiled statement can
   * serve repeated calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteReviewsByOwner;

  public final SharedSQLiteStatement __preparedStmtOfUpdateReviewReadByOwner;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMemberLikesByPost;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLikesByOwner;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLikesReadByOwner;

  public MessageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The bind indexes below must follow the placeholder order in this query: 1 id, 2 owner, 3
    // type, 4 subType, 5 createTime, 6 haveRead, 7 member, 8 reply, 9 post, 10 review.
    this.__insertionAdapterOfMessageReview = new EntityInsertionAdapter<MessageReview>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageReview` (`id`,`owner`,`type`,`subType`,`createTime`,`haveRead`,`member`,`reply`,`post`,`review`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageReview value) {
        // A null id is bound as SQL NULL rather than passed to bindString; every nullable text
        // column below gets the same null check.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getOwner());
        statement.bindLong(3, value.getType());
        statement.bindLong(4, value.getSubType());
        statement.bindLong(5, value.getCreateTime());
        // haveRead is stored as an integer; the unread counts below treat 0 as unread.
        statement.bindLong(6, value.getHaveRead());
        // The member object is stored as JSON text; if the converter returns null, the column gets
        // SQL NULL.
        final String _tmp = MessageDaoImpl.this.converters.memberToJson(value.getMember());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // Reply and review both go through reviewToJson, so columns 8 and 10 hold the same JSON
        // shape.
        final String _tmp_1 = MessageDaoImpl.this.converters.reviewToJson(value.getReply());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = MessageDaoImpl.this.converters.postToJson(value.getPost());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        final String _tmp_3 = MessageDaoImpl.this.converters.reviewToJson(value.getReview());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
      }
    };
    // The like table adds targetId at index 2, which moves every later column one place compared
    // with the review insert, and its last column is a member list rather than a single member.
    this.__insertionAdapterOfMessageLike = new EntityInsertionAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageLike` (`id`,`targetId`,`owner`,`type`,`subType`,`createTime`,`haveRead`,`post`,`review`,`members`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageLike value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getTargetId());
        statement.bindLong(3, value.getOwner());
        statement.bindLong(4, value.getType());
        statement.bindLong(5, value.getSubType());
        statement.bindLong(6, value.getCreateTime());
        statement.bindLong(7, value.getHaveRead());
        final String _tmp = MessageDaoImpl.this.converters.postToJson(value.getPost());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = MessageDaoImpl.this.converters.reviewToJson(value.getReview());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = MessageDaoImpl.this.converters.memberListToJson(value.getMembers());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
      }
    };
    // Only the id is bound, so a like with a null id binds NULL, and `id = NULL` matches no row in
    // SQL.
    this.__deletionAdapterOfMessageLike = new EntityDeletionOrUpdateAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageLike` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageLike value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // Same id-only delete as for likes, applied to the review table.
    this.__deletionAdapterOfMessageReview = new EntityDeletionOrUpdateAdapter<MessageReview>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageReview` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageReview value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // SET rewrites id from index 1 while index 11 picks the row by id; both carry the same value,
    // so the row keeps its key. OR REPLACE makes SQLite remove any other row that would break a
    // uniqueness constraint.
    this.__updateAdapterOfMessageReview = new EntityDeletionOrUpdateAdapter<MessageReview>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `MessageReview` SET `id` = ?,`owner` = ?,`type` = ?,`subType` = ?,`createTime` = ?,`haveRead` = ?,`member` = ?,`reply` = ?,`post` = ?,`review` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageReview value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getOwner());
        statement.bindLong(3, value.getType());
        statement.bindLong(4, value.getSubType());
        statement.bindLong(5, value.getCreateTime());
        statement.bindLong(6, value.getHaveRead());
        final String _tmp = MessageDaoImpl.this.converters.memberToJson(value.getMember());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final String _tmp_1 = MessageDaoImpl.this.converters.reviewToJson(value.getReply());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = MessageDaoImpl.this.converters.postToJson(value.getPost());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        final String _tmp_3 = MessageDaoImpl.this.converters.reviewToJson(value.getReview());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
        // Index 11 feeds the WHERE clause; with a null id, `id = NULL` is never true, so no row is
        // updated.
        if (value.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getId());
        }
      }
    };
    // Same eleven-value layout as the review update, using the like column order with targetId at
    // 2 and members at 10.
    this.__updateAdapterOfMessageLike = new EntityDeletionOrUpdateAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `MessageLike` SET `id` = ?,`targetId` = ?,`owner` = ?,`type` = ?,`subType` = ?,`createTime` = ?,`haveRead` = ?,`post` = ?,`review` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageLike value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getTargetId());
        statement.bindLong(3, value.getOwner());
        statement.bindLong(4, value.getType());
        statement.bindLong(5, value.getSubType());
        statement.bindLong(6, value.getCreateTime());
        statement.bindLong(7, value.getHaveRead());
        final String _tmp = MessageDaoImpl.this.converters.postToJson(value.getPost());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = MessageDaoImpl.this.converters.reviewToJson(value.getReview());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = MessageDaoImpl.this.converters.memberListToJson(value.getMembers());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        // The id bound again for WHERE must be the same value bound at index 1, or the update
        // would move the row to a new key.
        if (value.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getId());
        }
      }
    };
    // Each shared statement's SQL has only placeholders; the calling method binds owner or other
    // values after acquire.
    this.__preparedStmtOfDeleteReviewsByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageReview WHERE owner=?;";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReviewReadByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new haveRead value and placeholder 2 the owner, matching the bind
        // order in setReviewReadByOwner.
        final String _query = "UPDATE MessageReview SET haveRead=? WHERE owner=?;";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMemberLikesByPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only unread likes (haveRead 0) on the given target get their member list replaced; likes
        // already read keep theirs.
        final String _query = "UPDATE MessageLike SET members=? WHERE targetId=? AND haveRead == 0;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLikesByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageLike WHERE owner=?;";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikesReadByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageLike SET haveRead=? WHERE owner=?;";
        return _query;
      }
    };
  }

  /**
   * Reports that no converter class has to be supplied from outside, because this DAO builds its
   * own converter in a field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertReview(final MessageReview review) {
    // The insert runs in its own transaction: setTransactionSuccessful marks it to commit, and
    // endTransaction in finally commits or, if insert threw, rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageReview.insert(review);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setReviewReadByOwner(final long owner, final int isRead) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must be released in finally so it returns for reuse even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReviewReadByOwner.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isRead);
    _argIndex = 2;
    // Example: setReviewReadByOwner(42, 1) runs UPDATE MessageReview SET haveRead=1 WHERE
    // owner=42, marking all of that owner's reviews.
    _stmt.bindLong(_argIndex, owner);
    __db.beginTransaction();
    try {
      // The returned count of changed rows is discarded; updating zero rows is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReviewReadByOwner.release(_stmt);
    }
  }

  @Override
  public void insertLike(final MessageLike like) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of INSERT OR REPLACE, saving a like with an existing id replaces the stored row.
      __insertionAdapterOfMessageLike.insert(like);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addMemberToLike(final MessageLike like, final Member member) {
    // The interface's default body runs inside this transaction, so the reads and writes it makes
    // through this DAO commit together or roll back together.
    __db.beginTransaction();
    try {
      // `this` is passed so the default body calls this DAO's own methods and their nested
      // transactions join the outer one.
      MessageDao.DefaultImpls.addMemberToLike(this, like, member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setLikeReadByOwner(final long owner, final int isRead) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release sequence as for reviews, applied to the like table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikesReadByOwner.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isRead);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, owner);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikesReadByOwner.release(_stmt);
    }
  }

  /**
   * Returns at most limit reviews of owner created strictly before timestamp, newest first.
   * Example: createTimes 300, 200 and 100 with timestamp 250 and limit 1 give the 200 row; passing
   * 200 next gives the 100 row.
   */
  @Override
  public List<MessageReview> getReviewsBefore(final long owner, final long timestamp,
      final int limit) {
    final String _sql = "SELECT * FROM MessageReview WHERE createTime<? AND owner=? ORDER BY createTime DESC LIMIT ?;";
    // The pooled query is sized for three arguments, bound in placeholder order: timestamp, owner,
    // limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 3;
    // SQLite treats a negative LIMIT as no limit, so a negative limit returns every matching row.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and has no cancellation signal; the column lookups
    // below throw if an expected column is absent.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      // Initial capacity is the cursor's row count, so the list does not grow while filling.
      final List<MessageReview> _result = new ArrayList<MessageReview>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageReview _item;
        final String _tmpId;
        // Only id and the JSON columns are checked for NULL; numeric columns are read straight
        // into primitives.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Member _tmpMember;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMember)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMember);
        }
        // A NULL column reaches the converter as a null string; the converter decides what object,
        // if any, that becomes.
        _tmpMember = this.converters.memberFromJson(_tmp);
        final Review _tmpReply;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReply);
        }
        _tmpReply = this.converters.reviewFromJson(_tmp_1);
        final Post _tmpPost;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPost)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPost);
        }
        _tmpPost = this.converters.postFromJson(_tmp_2);
        final Review _tmpReview;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfReview);
        }
        _tmpReview = this.converters.reviewFromJson(_tmp_3);
        // Constructor arguments follow the table's column order; changing the entity's constructor
        // requires changing this call.
        _item = new MessageReview(_tmpId,_tmpOwner,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpMember,_tmpReply,_tmpPost,_tmpReview);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when a converter throws
      // partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like paging: at most limit likes of owner created strictly before timestamp, newest first,
   * decoded the same way as reviews.
   */
  @Override
  public List<MessageLike> getLikesBefore(final long owner, final long timestamp, final int limit) {
    final String _sql = "SELECT * FROM MessageLike WHERE createTime<? AND owner=? ORDER BY createTime DESC LIMIT ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // targetId is a like-only column; it is also the key used by the member-list update
      // statement.
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<MessageLike> _result = new ArrayList<MessageLike>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageLike _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Post _tmpPost;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPost)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPost);
        }
        _tmpPost = this.converters.postFromJson(_tmp);
        final Review _tmpReview;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReview);
        }
        _tmpReview = this.converters.reviewFromJson(_tmp_1);
        final MemberList _tmpMembers;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        }
        // The members column holds a JSON member list, decoded into a MemberList that may hold
        // more than one member.
        _tmpMembers = this.converters.memberListFromJson(_tmp_2);
        _item = new MessageLike(_tmpId,_tmpTargetId,_tmpOwner,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpPost,_tmpReview,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countUnreadReviews(final long owner) {
    // COUNT(*) always yields one row, so the else branch below only covers a cursor with no rows
    // at all.
    final String _sql = "SELECT COUNT(*) FROM MessageReview WHERE haveRead=0 AND owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Example: three review rows for owner 7 with haveRead 0, 1 and 0 give a count of 2.
      if (_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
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
  public long countUnreadLikes(final long owner) {
    // Same unread count as for reviews, taken from the like table.
    final String _sql = "SELECT COUNT(*) FROM MessageLike WHERE haveRead=0 AND owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
      } else {
        // Falls back to 0 when the cursor has no first row, matching an owner with no unread
        // likes.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
