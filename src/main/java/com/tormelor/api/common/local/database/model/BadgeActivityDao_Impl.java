/*
 * Reads and writes badge_activity rows as BadgeActivityDb objects through a Room database. The
 * constructor builds three statement adapters once: two inserts that differ only in conflict
 * handling, sharing bindBadge for their nine parameters, and a delete by id. Each write method
 * runs its single adapter call inside its own transaction on the shared database.
 * getAllBadgeActivities returns an RxJava Observable that runs the SELECT again whenever
 * badge_activity changes and turns each row back into a BadgeActivityDb.
 */
package com.tormelor.api.common.local.database.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the badge_activity table, written in the form of ChallengeDao_Impl
 * (Room loads it through CheetahDatabase_Impl).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BadgeActivityDao_Impl implements BadgeActivityDao {
  // The database passed in by CheetahDatabase_Impl. Writes made here reach subscribers of
  // getAllBadgeActivities through its invalidation tracker.
  private final RoomDatabase __db;

  // Used by insertAll. INSERT OR REPLACE overwrites a row with the same id.
  private final EntityInsertionAdapter<BadgeActivityDb> __insertionAdapterOfBadgeActivityDb;

  // Used only by insert(). Fails on an existing id instead of replacing the row.
  private final EntityInsertionAdapter<BadgeActivityDb> __insertionAdapterOfBadgeActivityDb_1;

  // Deletes by primary key only; the passed object's other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<BadgeActivityDb> __deletionAdapterOfBadgeActivityDb;

  public BadgeActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeActivityDb = new EntityInsertionAdapter<BadgeActivityDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `badge_activity` (`id`,`date`,`badgeType`,`earned`,`label`,`name`,`imageUrl`,`grantedAt`,`description`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeActivityDb value) {
        bindBadge(stmt, value);
      }
    };
    this.__insertionAdapterOfBadgeActivityDb_1 = new EntityInsertionAdapter<BadgeActivityDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `badge_activity` (`id`,`date`,`badgeType`,`earned`,`label`,`name`,`imageUrl`,`grantedAt`,`description`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeActivityDb value) {
        bindBadge(stmt, value);
      }
    };
    this.__deletionAdapterOfBadgeActivityDb = new EntityDeletionOrUpdateAdapter<BadgeActivityDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `badge_activity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeActivityDb value) {
        // Binds only the id, the single placeholder of the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Placeholder order: 1 id, 2 date, 3 badgeType, 4 earned, 5 label, 6 name, 7 imageUrl,
  // 8 grantedAt, 9 description.
  private static void bindBadge(SupportSQLiteStatement stmt, BadgeActivityDb value) {
    // A null getter value is bound as SQL NULL. The table accepts that only for grantedAt and
    // description, so a null date, badgeType, label, name or imageUrl makes the insert throw.
    stmt.bindLong(1, value.getId());
    if (value.getDate() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDate());
    }
    if (value.getBadgeType() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getBadgeType());
    }
    // earned is stored as 1 or 0; getAllBadgeActivities reads any non-zero value back as true.
    stmt.bindLong(4, value.getEarned() ? 1 : 0);
    if (value.getLabel() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLabel());
    }
    if (value.getName() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getName());
    }
    if (value.getImageUrl() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getImageUrl());
    }
    if (value.getGrantedAt() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getGrantedAt());
    }
    if (value.getDescription() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getDescription());
    }
  }

  @Override
  public void insert(final BadgeActivityDb badgeActivityDb) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR ABORT: an id already in the table throws a constraint exception.
      // setTransactionSuccessful is then never reached, so the transaction rolls back.
      __insertionAdapterOfBadgeActivityDb_1.insert(badgeActivityDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final BadgeActivityDb... badgeActivityDbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in within one transaction under INSERT OR REPLACE, so a repeated id overwrites
      // the earlier row. Ids 3, 5, 3 leave two rows, with the second 3 kept. An empty array
      // inserts nothing.
      __insertionAdapterOfBadgeActivityDb.insert(badgeActivityDbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BadgeActivityDb badgeActivityDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for the object's id; an id that is not in the table deletes nothing and
      // raises no error.
      __deletionAdapterOfBadgeActivityDb.handle(badgeActivityDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<BadgeActivityDb>> getAllBadgeActivities() {
    final String _sql = "SELECT * FROM badge_activity";
    // The query has no placeholders, so it is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells RxRoom what to watch: the callable runs once on subscribe and again
    // after each committed change to badge_activity. The false means the query does not run inside
    // a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"badge_activity"}, new Callable<List<BadgeActivityDb>>() {
      @Override
      public List<BadgeActivityDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query run rather than per row, and a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeType");
          final int _cursorIndexOfEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "earned");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfGrantedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "grantedAt");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          // Sized by the row count; an empty table yields an empty list, not null.
          final List<BadgeActivityDb> _result = new ArrayList<BadgeActivityDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BadgeActivityDb _item;
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            // A SQL NULL text column comes back as null, the reverse of bindBadge.
            final String _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            final String _tmpBadgeType = _cursor.isNull(_cursorIndexOfBadgeType) ? null : _cursor.getString(_cursorIndexOfBadgeType);
            final boolean _tmpEarned = _cursor.getInt(_cursorIndexOfEarned) != 0;
            final String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
            final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpGrantedAt = _cursor.isNull(_cursorIndexOfGrantedAt) ? null : _cursor.getString(_cursorIndexOfGrantedAt);
            final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
            // Arguments follow the BadgeActivityDb constructor's parameter order, which a change
            // to that constructor must keep in step with.
            _item = new BadgeActivityDb(_tmpId,_tmpDate,_tmpBadgeType,_tmpEarned,_tmpLabel,_tmpName,_tmpImageUrl,_tmpGrantedAt,_tmpDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement returns to RoomSQLiteQuery's pool only when the callable is garbage
        // collected, so every rerun of the query while the Observable lives reuses it.
        _statement.release();
      }
    });
  }

  // No type converters are needed: every column maps straight to int, boolean or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
