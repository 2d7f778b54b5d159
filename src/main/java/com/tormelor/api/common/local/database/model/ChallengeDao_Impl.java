/*
 * Stores and reads ChallengeDb rows in the challenge_activity table through the RoomDatabase
 * passed to the constructor. Each write method opens its own transaction and hands the entity to
 * one of four prepared-statement adapters. Their bind methods copy the eight fields into
 * positional parameters, turning null fields into SQL NULL and activityTs into a Long through the
 * shared TimestampConverter. The two read methods rebuild ChallengeDb objects from a cursor and
 * wrap the query in an RxRoom Observable. That Observable runs the query again whenever
 * challenge_activity is written, so subscribers receive a fresh list after inserts, updates and
 * deletes.
 */
package com.tormelor.api.common.local.database.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.tormelor.api.common.local.database.converters.TimestampConverter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChallengeDao_Impl implements ChallengeDao {
  // All adapters and queries run against this database, and its transaction calls bracket every
  // write method.
  private final RoomDatabase __db;

  // Used by insertAll and insertOrUpdate. Because it is INSERT OR REPLACE, a row that conflicts
  // with a uniqueness constraint is deleted and the new row is written in its place instead of
  // failing.
  private final EntityInsertionAdapter<ChallengeDb> __insertionAdapterOfChallengeDb;

  // One converter instance serves every bind and every cursor read, so stored activityTs values
  // and the Dates read back always pass through the same dateToTimestamp and fromTimestamp pair.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Used only by insert. Because it is INSERT OR ABORT, a constraint conflict throws, the
  // transaction is never marked successful, and endTransaction rolls it back.
  private final EntityInsertionAdapter<ChallengeDb> __insertionAdapterOfChallengeDb_1;

  // Deletes by challengeId alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<ChallengeDb> __deletionAdapterOfChallengeDb;

  // Rewrites all eight columns of the row whose challengeId matches the entity's.
  private final EntityDeletionOrUpdateAdapter<ChallengeDb> __updateAdapterOfChallengeDb;

  public ChallengeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallengeDb = new EntityInsertionAdapter<ChallengeDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `challenge_activity` (`challengeId`,`challengeType`,`challengeSubtype`,`title`,`subHeading`,`description`,`activityTs`,`details`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeDb value) {
        // Parameter positions are 1-based and follow the column list in createQuery. Reordering
        // the columns there requires reordering these indexes to match.
        stmt.bindLong(1, value.getChallengeId());
        if (value.getChallengeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChallengeType());
        }
        if (value.getChallengeSubtype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChallengeSubtype());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubHeading());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        // A null Long from the converter goes to bindNull, because unboxing it for bindLong would
        // throw.
        final Long _tmp = __timestampConverter.dateToTimestamp(value.getActivityTs());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getDetails() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDetails());
        }
      }
    };
    this.__insertionAdapterOfChallengeDb_1 = new EntityInsertionAdapter<ChallengeDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `challenge_activity` (`challengeId`,`challengeType`,`challengeSubtype`,`title`,`subHeading`,`description`,`activityTs`,`details`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeDb value) {
        // These bindings are identical to the REPLACE adapter's; only the conflict clause in the
        // SQL differs.
        stmt.bindLong(1, value.getChallengeId());
        if (value.getChallengeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChallengeType());
        }
        if (value.getChallengeSubtype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChallengeSubtype());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubHeading());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmp = __timestampConverter.dateToTimestamp(value.getActivityTs());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getDetails() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDetails());
        }
      }
    };
    this.__deletionAdapterOfChallengeDb = new EntityDeletionOrUpdateAdapter<ChallengeDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `challenge_activity` WHERE `challengeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeDb value) {
        stmt.bindLong(1, value.getChallengeId());
      }
    };
    this.__updateAdapterOfChallengeDb = new EntityDeletionOrUpdateAdapter<ChallengeDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a uniqueness conflict raised by the new values removes the conflicting
        // row rather than aborting the update.
        return "UPDATE OR REPLACE `challenge_activity` SET `challengeId` = ?,`challengeType` = ?,`challengeSubtype` = ?,`title` = ?,`subHeading` = ?,`description` = ?,`activityTs` = ?,`details` = ? WHERE `challengeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeDb value) {
        stmt.bindLong(1, value.getChallengeId());
        if (value.getChallengeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChallengeType());
        }
        if (value.getChallengeSubtype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChallengeSubtype());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubHeading());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmp = __timestampConverter.dateToTimestamp(value.getActivityTs());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getDetails() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDetails());
        }
        // Parameter 9 is the WHERE key and takes the same id as parameter 1, so an update never
        // moves a row to a different challengeId.
        stmt.bindLong(9, value.getChallengeId());
      }
    };
  }

  @Override
  public void insertAll(final ChallengeDb... challenges) {
    // Fails fast if this blocking method is called while a suspending transaction is open on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted inside the one transaction, so a failure partway through leaves
      // none of them written. An empty array commits with no change.
      __insertionAdapterOfChallengeDb.insert(challenges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ChallengeDb challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChallengeDb_1.insert(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ChallengeDb challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same REPLACE adapter as insertAll, so an existing conflicting row is overwritten;
      // unlike insert, it does not throw on a duplicate.
      __insertionAdapterOfChallengeDb.insert(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChallengeDb challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A challenge whose id has no row deletes nothing and raises no error; the affected-row
      // count is discarded.
      __deletionAdapterOfChallengeDb.handle(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChallenge(final ChallengeDb... challenges) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are updated in one transaction, and an element with no matching row changes
      // nothing.
      __updateAdapterOfChallengeDb.handleMultiple(challenges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<ChallengeDb>> getAllChallengesActivities() {
    final String _sql = "SELECT * FROM challenge_activity";
    // The query takes zero bind arguments. The same statement object is reused by every run of the
    // Callable and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what makes the Observable re-query: a write to challenge_activity
    // triggers call() again and a new list is emitted. The false argument runs the query outside a
    // transaction.
    return RxRoom.createObservable(__db, false, new String[]{"challenge_activity"}, new Callable<List<ChallengeDb>>() {
      @Override
      public List<ChallengeDb> call() throws Exception {
        // Each call opens a fresh cursor, and the finally block closes it even when a column
        // lookup or conversion throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query, before the loop. A missing column throws
          // here rather than letting the loop read the wrong column.
          final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
          final int _cursorIndexOfChallengeType = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeType");
          final int _cursorIndexOfChallengeSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeSubtype");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "subHeading");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfActivityTs = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTs");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          // The list is sized to the row count, so an empty table yields an empty list, not null.
          final List<ChallengeDb> _result = new ArrayList<ChallengeDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChallengeDb _item;
            final int _tmpChallengeId;
            _tmpChallengeId = _cursor.getInt(_cursorIndexOfChallengeId);
            final String _tmpChallengeType;
            // Each nullable text column is checked with isNull first, so a NULL cell becomes a
            // null field.
            if (_cursor.isNull(_cursorIndexOfChallengeType)) {
              _tmpChallengeType = null;
            } else {
              _tmpChallengeType = _cursor.getString(_cursorIndexOfChallengeType);
            }
            final String _tmpChallengeSubtype;
            if (_cursor.isNull(_cursorIndexOfChallengeSubtype)) {
              _tmpChallengeSubtype = null;
            } else {
              _tmpChallengeSubtype = _cursor.getString(_cursorIndexOfChallengeSubtype);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSubHeading;
            if (_cursor.isNull(_cursorIndexOfSubHeading)) {
              _tmpSubHeading = null;
            } else {
              _tmpSubHeading = _cursor.getString(_cursorIndexOfSubHeading);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            // activityTs is read as a nullable Long so the converter receives null, not 0, for a
            // NULL cell.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfActivityTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfActivityTs);
            }
            final Date _tmpActivityTs;
            _tmpActivityTs = __timestampConverter.fromTimestamp(_tmp);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            // Arguments must stay in the ChallengeDb constructor's parameter order. The same
            // construction is repeated in getLastActivity, so a constructor change must be
            // mirrored in both read methods.
            _item = new ChallengeDb(_tmpChallengeId,_tmpChallengeType,_tmpChallengeSubtype,_tmpTitle,_tmpSubHeading,_tmpDescription,_tmpActivityTs,_tmpDetails);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<ChallengeDb>> getLastActivity() {
    // DESC with LIMIT 1 keeps only the newest timestamp: rows stamped 1000 and 2000 yield a
    // one-element list holding the 2000 row. SQLite sorts NULL below all values, so a row with
    // NULL activityTs is returned only when no row has a timestamp. An empty table yields an empty
    // list.
    final String _sql = "SELECT * FROM challenge_activity ORDER BY activityTs DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[]{"challenge_activity"}, new Callable<List<ChallengeDb>>() {
      @Override
      public List<ChallengeDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
          final int _cursorIndexOfChallengeType = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeType");
          final int _cursorIndexOfChallengeSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeSubtype");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "subHeading");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfActivityTs = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTs");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final List<ChallengeDb> _result = new ArrayList<ChallengeDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChallengeDb _item;
            final int _tmpChallengeId;
            _tmpChallengeId = _cursor.getInt(_cursorIndexOfChallengeId);
            final String _tmpChallengeType;
            if (_cursor.isNull(_cursorIndexOfChallengeType)) {
              _tmpChallengeType = null;
            } else {
              _tmpChallengeType = _cursor.getString(_cursorIndexOfChallengeType);
            }
            final String _tmpChallengeSubtype;
            if (_cursor.isNull(_cursorIndexOfChallengeSubtype)) {
              _tmpChallengeSubtype = null;
            } else {
              _tmpChallengeSubtype = _cursor.getString(_cursorIndexOfChallengeSubtype);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSubHeading;
            if (_cursor.isNull(_cursorIndexOfSubHeading)) {
              _tmpSubHeading = null;
            } else {
              _tmpSubHeading = _cursor.getString(_cursorIndexOfSubHeading);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfActivityTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfActivityTs);
            }
            final Date _tmpActivityTs;
            _tmpActivityTs = __timestampConverter.fromTimestamp(_tmp);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            _item = new ChallengeDb(_tmpChallengeId,_tmpChallengeType,_tmpChallengeSubtype,_tmpTitle,_tmpSubHeading,_tmpDescription,_tmpActivityTs,_tmpDetails);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because TimestampConverter is constructed directly in this class rather
  // than supplied to the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
