/*
 * Builds the SQLite open helper for a Room database holding badge_activity and challenge_activity,
 * and on each open checks that the tables in the file match the shape declared here.
 * createOpenHelper wires a RoomOpenHelper delegate whose hooks create, drop and validate the
 * tables and pass create, open and destructive-migration events on to the registered callbacks.
 * createInvalidationTracker names both tables, so observable queries on them run again after
 * writes. The two DAO accessors each build their implementation lazily, once per database
 * instance, and hand it this database to share.
 */
package com.tormelor.api.common.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tormelor.api.common.local.database.model.BadgeActivityDao;
import com.tormelor.api.common.local.database.model.BadgeActivityDao_Impl;
import com.tormelor.api.common.local.database.model.ChallengeDao;
import com.tormelor.api.common.local.database.model.ChallengeDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The database class that Room.databaseBuilder loads by reflection for CheetahDatabase: the two
 * tables badge_activity and challenge_activity, schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheetahDatabase_Impl extends CheetahDatabase {
  // Built on the first call to badgeActivityDao(); volatile so a thread that skips the lock still
  // sees a fully built instance.
  private volatile BadgeActivityDao _badgeActivityDao;

  // Same role for challengeActivityDao().
  private volatile ChallengeDao _challengeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version that RoomOpenHelper compares with the file
    // to choose create, migrate or validate. The first string after the delegate must equal the
    // hash that createAllTables writes into room_master_table, or Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema
        // column for column, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_activity` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `badgeType` TEXT NOT NULL, `earned` INTEGER NOT NULL, `label` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `grantedAt` TEXT, `description` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `challenge_activity` (`challengeId` INTEGER NOT NULL, `challengeType` TEXT NOT NULL, `challengeSubtype` TEXT, `title` TEXT NOT NULL, `subHeading` TEXT NOT NULL, `description` TEXT NOT NULL, `activityTs` INTEGER, `details` TEXT, PRIMARY KEY(`challengeId`))");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE keeps it at one row
        // even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7a2f3e0b5d94a1e8f6b2c3d4e5f6a71')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration: the tables are dropped before the callbacks are
        // told, and RoomOpenHelper then calls createAllTables to rebuild them empty.
        _db.execSQL("DROP TABLE IF EXISTS `badge_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `challenge_activity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up on it before any user
        // callback runs, so queries made inside onOpen callbacks already have change tracking.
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
        // Drops Room's full-text-search sync triggers before migrating.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected badge_activity shape: nine columns, id as primary key position 1, grantedAt and
        // description the only nullable ones, and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsBadgeActivity = new HashMap<String, TableInfo.Column>(9);
        _columnsBadgeActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("badgeType", new TableInfo.Column("badgeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("earned", new TableInfo.Column("earned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("grantedAt", new TableInfo.Column("grantedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeActivity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBadgeActivity = new TableInfo("badge_activity", _columnsBadgeActivity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read takes the table's actual shape from the file. Any difference in column
        // type, nullability, key, foreign key or index fails the open, and the message shows both
        // shapes.
        final TableInfo _existingBadgeActivity = TableInfo.read(_db, "badge_activity");
        if (! _infoBadgeActivity.equals(_existingBadgeActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_activity(com.tormelor.api.common.local.database.model.BadgeActivityDb).\n"
                  + " Expected:\n" + _infoBadgeActivity + "\n"
                  + " Found:\n" + _existingBadgeActivity);
        }
        // Same check for challenge_activity: eight columns, challengeId as the primary key, and
        // challengeSubtype, activityTs and details the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsChallengeActivity = new HashMap<String, TableInfo.Column>(8);
        _columnsChallengeActivity.put("challengeId", new TableInfo.Column("challengeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("challengeType", new TableInfo.Column("challengeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("challengeSubtype", new TableInfo.Column("challengeSubtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("subHeading", new TableInfo.Column("subHeading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("activityTs", new TableInfo.Column("activityTs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeActivity.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChallengeActivity = new TableInfo("challenge_activity", _columnsChallengeActivity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingChallengeActivity = TableInfo.read(_db, "challenge_activity");
        if (! _infoChallengeActivity.equals(_existingChallengeActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "challenge_activity(com.tormelor.api.common.local.database.model.ChallengeDb).\n"
                  + " Expected:\n" + _infoChallengeActivity + "\n"
                  + " Found:\n" + _existingChallengeActivity);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c7a2f3e0b5d94a1e8f6b2c3d4e5f6a71", "5b1e9d0c2a7f4e3b8c6d1a0f9e2b7c4d");
    // The file name from the builder's configuration and the callback above go into the helper
    // config. The factory held by that configuration builds the helper, so any factory set on the
    // builder takes effect here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so only the two real tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "badge_activity","challenge_activity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `badge_activity`");
      _db.execSQL("DELETE FROM `challenge_activity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file.
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open, as when clearAllTables is called within another transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes its implementation declares;
    // BadgeActivityDao_Impl declares none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BadgeActivityDao.class, BadgeActivityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChallengeDao.class, ChallengeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BadgeActivityDao badgeActivityDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // null check inside synchronized(this) stops two racing threads from each building one.
    if (_badgeActivityDao != null) {
      return _badgeActivityDao;
    } else {
      synchronized(this) {
        if(_badgeActivityDao == null) {
          _badgeActivityDao = new BadgeActivityDao_Impl(this);
        }
        return _badgeActivityDao;
      }
    }
  }

  @Override
  public ChallengeDao challengeActivityDao() {
    // Same lazy, once-per-instance construction for the challenge DAO, locking on the same
    // database object.
    if (_challengeDao != null) {
      return _challengeDao;
    } else {
      synchronized(this) {
        if(_challengeDao == null) {
          _challengeDao = new ChallengeDao_Impl(this);
        }
        return _challengeDao;
      }
    }
  }
}
