/*
 * Supplies the Room machinery behind AppDatabase: an open helper whose delegate creates or drops
 * the four tables, an invalidation tracker over the same tables, and clearAllTables, which empties
 * them. Room calls createOpenHelper while building the database, and each time the file opens the
 * delegate's onOpen keeps the database and starts change tracking on it.
 */
package com.fenrifen.photovault.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room looks up for AppDatabase (by the _Impl suffix). It creates the tables
 * that the DAO implementations' SQL reads and writes, and hands out one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Table names in the order used for dropping, clearing and change tracking; each must match a
   * table created in CREATE_TABLES.
   */
  private static final String[] TABLES = {"HideItItem", "Holder", "BrowserBookmark", "HolderTag"};

  /**
   * The NOT NULL columns SIZE, DATE_ADDED, HOLDER and EC hold the entities' primitive fields.
   * AUTOINCREMENT keys are never reused after a deletion, and HolderTag is keyed by its text KEY
   * instead.
   */
  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `HideItItem` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HI_TYPE` TEXT, `URI` TEXT, `SIZE` INTEGER NOT NULL, `EXTENSION` TEXT, `MIME_TYPE` TEXT, `THUMBNAIL` TEXT, `LOCAL_FOLDER` TEXT, `FILE_NAME` TEXT, `METADATA` TEXT, `DATE_ADDED` INTEGER NOT NULL, `ORIGINAL_PATH` TEXT, `STATE` TEXT, `HOLDER` INTEGER NOT NULL, `EC` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `Holder` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `DATE_CREATED` INTEGER NOT NULL, `DATE_UPDATED` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `BrowserBookmark` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TITLE` TEXT, `URL` TEXT)",
      "CREATE TABLE IF NOT EXISTS `HolderTag` (`KEY` TEXT NOT NULL, `VALUE` TEXT, PRIMARY KEY(`KEY`))"};

  /**
   * Volatile and filled only inside the synchronized getters below, so every caller gets the same
   * DAO object.
   */
  private volatile HideItItemDao _hideItItemDao;

  private volatile HolderDao _holderDao;

  private volatile BrowserBookmarkDao _browserBookmarkDao;

  private volatile HolderTagDao _holderTagDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String _sql : CREATE_TABLES) {
          db.execSQL(_sql);
        }
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Any existing schema is accepted as valid; no columns are checked when the database
        // opens.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, _delegate,
        "5f1c3e0a9d2b4c7e8a6f1d3b2c4e5a70", "8b2e4d6f0a1c3e5b7d9f1a2c4e6b8d01");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; only the four tables are tracked for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though AppDatabase allows main-thread queries elsewhere.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit together, or none does if one throws.
      beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Runs after the transaction ends, whether it committed or not. The checkpoint writes the
      // log back into the main file, and VACUUM, which SQLite cannot run inside an open
      // transaction, then shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public synchronized HideItItemDao hideItItemDao() {
    if (_hideItItemDao == null) {
      _hideItItemDao = new HideItDaoImpl(this);
    }
    return _hideItItemDao;
  }

  @Override
  public synchronized HolderDao holderDao() {
    if (_holderDao == null) {
      _holderDao = new HolderDaoImpl(this);
    }
    return _holderDao;
  }

  @Override
  public synchronized BrowserBookmarkDao browserBookmarkDao() {
    if (_browserBookmarkDao == null) {
      _browserBookmarkDao = new BrowserBookmarkDaoImpl(this);
    }
    return _browserBookmarkDao;
  }

  @Override
  public synchronized HolderTagDao keyValueDao() {
    if (_holderTagDao == null) {
      _holderTagDao = new HolderTagDaoImpl(this);
    }
    return _holderTagDao;
  }
}
