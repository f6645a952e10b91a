/*
 * Stores, reads and removes HideItItem rows in the HideItItem table through a Room database.
 * Inserts and full-row updates go through entity adapters. Deletes and holder reassignment run
 * single SQL statements. Every write runs in its own transaction, which commits only if the
 * statement finishes without throwing. Reads bind their arguments into a pooled query and look up
 * each column index once by name. They then copy every column of each row into a new HideItItem,
 * mapping SQL NULL to null strings and EC to a boolean.
 */
package com.fenrifen.photovault.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All fields are set once in the constructor, and every statement and transaction runs on the one
 * RoomDatabase passed in.
 */
@SuppressWarnings("unchecked")
public final class HideItDaoImpl implements HideItItemDao {
  private final RoomDatabase __db;

  /**
   * Binds all fifteen columns of an item for insert(), which calls it inside a transaction.
   */
  private final EntityInsertionAdapter<HideItItem> __insertionAdapterOfHideItItem;

  /**
   * Rewrites every column of the row whose _ID equals the item's id; used only by update().
   */
  private final EntityDeletionOrUpdateAdapter<HideItItem> __updateAdapterOfHideItItem;

  /**
   * Holds one compiled delete-by-id statement for reuse; acquire hands it out and release returns
   * it, so release must run after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Same reuse scheme as the delete-by-id statement, here matching on HOLDER instead of _ID.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByHolder;

  public HideItDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHideItItem = new EntityInsertionAdapter<HideItItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which lets SQLite assign the id when _ID is an
        // integer primary key; any other id is stored as given. OR ABORT makes a constraint clash
        // fail the statement and throw.
        return "INSERT OR ABORT INTO `HideItItem` (`_ID`,`HI_TYPE`,`URI`,`SIZE`,`EXTENSION`,`MIME_TYPE`,`THUMBNAIL`,`LOCAL_FOLDER`,`FILE_NAME`,`METADATA`,`DATE_ADDED`,`ORIGINAL_PATH`,`STATE`,`HOLDER`,`EC`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final HideItItem entity) {
        // Each index must match the column's position in the INSERT column list above, so
        // reordering columns means renumbering these binds too.
        statement.bindLong(1, entity.id);
        // Null strings are bound with bindNull explicitly because Android's bindString rejects a
        // null value.
        if (entity.hiType == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.hiType);
        }
        if (entity.uri == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.uri);
        }
        statement.bindLong(4, entity.size);
        if (entity.extension == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.extension);
        }
        if (entity.mimeType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.mimeType);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.thumbnail);
        }
        if (entity.localFolder == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.localFolder);
        }
        if (entity.fileName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.fileName);
        }
        if (entity.metadata == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.metadata);
        }
        statement.bindLong(11, entity.dateAdded);
        if (entity.originalPath == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.originalPath);
        }
        if (entity.state == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.state);
        }
        statement.bindLong(14, entity.holder);
        // EC is stored as an integer: true becomes 1 and false becomes 0.
        final int _tmp = entity.ec ? 1 : 0;
        statement.bindLong(15, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<HideItItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `HideItItem` WHERE `_ID` = ?";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final HideItItem entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfHideItItem = new EntityDeletionOrUpdateAdapter<HideItItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE clause uses the item's id, so an item whose id has no row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `HideItItem` SET `_ID` = ?,`HI_TYPE` = ?,`URI` = ?,`SIZE` = ?,`EXTENSION` = ?,`MIME_TYPE` = ?,`THUMBNAIL` = ?,`LOCAL_FOLDER` = ?,`FILE_NAME` = ?,`METADATA` = ?,`DATE_ADDED` = ?,`ORIGINAL_PATH` = ?,`STATE` = ?,`HOLDER` = ?,`EC` = ? WHERE `_ID` = ?";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final HideItItem entity) {
        // The id is bound twice, at 1 for SET and at 16 for WHERE, so the matched row keeps its
        // id.
        statement.bindLong(1, entity.id);
        if (entity.hiType == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.hiType);
        }
        if (entity.uri == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.uri);
        }
        statement.bindLong(4, entity.size);
        if (entity.extension == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.extension);
        }
        if (entity.mimeType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.mimeType);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.thumbnail);
        }
        if (entity.localFolder == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.localFolder);
        }
        if (entity.fileName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.fileName);
        }
        if (entity.metadata == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.metadata);
        }
        statement.bindLong(11, entity.dateAdded);
        if (entity.originalPath == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.originalPath);
        }
        if (entity.state == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.state);
        }
        statement.bindLong(14, entity.holder);
        final int _tmp = entity.ec ? 1 : 0;
        statement.bindLong(15, _tmp);
        // Parameter 16 fills the WHERE _ID placeholder, the last one in the UPDATE text.
        statement.bindLong(16, entity.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names are case-insensitive, so hideititem names the same table as
        // `HideItItem` in the adapters.
        final String _query = "DELETE FROM hideititem WHERE _ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByHolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hideititem WHERE HOLDER = ?";
        return _query;
      }
    };
  }

  /**
   * Returns no converters because every field binds straight to a long, int, String or boolean
   * column.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteById(final long id) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement if it is free; otherwise Room compiles a separate one
    // for this call.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back, and the exception still reaches the caller. An id with no row deletes nothing without
    // error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, which frees the shared statement for the next
      // deleteById.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void update(final HideItItem hideItItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item into the UPDATE and runs it; a constraint clash throws and the
      // transaction rolls back.
      __updateAdapterOfHideItItem.handle(hideItItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final HideItItem hideItItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed INSERT OR ABORT throws here, so setTransactionSuccessful is skipped and nothing
      // is kept.
      __insertionAdapterOfHideItItem.insert(hideItItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public HideItItem getById(final long id) {
    final String _sql = "SELECT * FROM hideititem WHERE _ID = ?";
    // Takes a pooled query object with room for one argument; release in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once by column name from SELECT *, and the call throws if the table
      // lacks a column.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfHiType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HI_TYPE");
      final int _cursorIndexOfUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "URI");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SIZE");
      final int _cursorIndexOfExtension = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MIME_TYPE");
      final int _cursorIndexOfThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "THUMBNAIL");
      final int _cursorIndexOfLocalFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FOLDER");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "FILE_NAME");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "METADATA");
      final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_ADDED");
      final int _cursorIndexOfOriginalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ORIGINAL_PATH");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
      final int _cursorIndexOfHolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HOLDER");
      final int _cursorIndexOfEc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EC");
      final HideItItem _result;
      // Only the first row is read; with no matching row the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new HideItItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfHiType)) {
          _result.hiType = null;
        } else {
          _result.hiType = _cursor.getString(_cursorIndexOfHiType);
        }
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _result.uri = null;
        } else {
          _result.uri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _result.extension = null;
        } else {
          _result.extension = _cursor.getString(_cursorIndexOfExtension);
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _result.mimeType = null;
        } else {
          _result.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _result.thumbnail = null;
        } else {
          _result.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFolder)) {
          _result.localFolder = null;
        } else {
          _result.localFolder = _cursor.getString(_cursorIndexOfLocalFolder);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _result.metadata = null;
        } else {
          _result.metadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _result.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        if (_cursor.isNull(_cursorIndexOfOriginalPath)) {
          _result.originalPath = null;
        } else {
          _result.originalPath = _cursor.getString(_cursorIndexOfOriginalPath);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.holder = _cursor.getLong(_cursorIndexOfHolder);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEc);
        // Any non-zero EC reads as true, so a stored 1 gives true and 0 gives false.
        _result.ec = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateHolder(final long toHolderId, final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the IN list grows with ids. For ids [4, 9] it reads
    // "UPDATE hideititem SET HOLDER = ? WHERE _ID in (?,?)", with toHolderId at 1, 4 at 2 and 9 at
    // 3.
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE hideititem SET HOLDER = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE _ID in (");
    final int _inputSize = ids.size();
    // An empty list gives "in ()", which SQLite accepts and which matches no rows, so nothing
    // changes. Each id uses one bound parameter, so the list size plus one counts toward SQLite's
    // parameter limit.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than shared, since the SQL text differs with the list
    // length.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, toHolderId);
    // List elements start at parameter 2 because parameter 1 holds the new holder id.
    _argIndex = 2;
    for (Long _item : ids) {
      // A null element binds NULL, which equals no _ID, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByHolder(final long holder) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHolder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, holder);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByHolder.release(_stmt);
    }
  }

  @Override
  @NonNull
  public List<HideItItem> getByType(final String hiType) {
    // Results come back in ascending _ID order.
    final String _sql = "SELECT * FROM hideititem WHERE HI_TYPE = ? ORDER BY _ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hiType binds NULL, and HI_TYPE = NULL is never true in SQL, so the result is an empty
    // list.
    if (hiType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hiType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfHiType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HI_TYPE");
      final int _cursorIndexOfUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "URI");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SIZE");
      final int _cursorIndexOfExtension = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MIME_TYPE");
      final int _cursorIndexOfThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "THUMBNAIL");
      final int _cursorIndexOfLocalFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FOLDER");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "FILE_NAME");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "METADATA");
      final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_ADDED");
      final int _cursorIndexOfOriginalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ORIGINAL_PATH");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
      final int _cursorIndexOfHolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HOLDER");
      final int _cursorIndexOfEc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EC");
      // The list is sized to the row count and is empty, never null, when no row matches.
      final List<HideItItem> _result = new ArrayList<HideItItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row starting with the
      // first.
      while (_cursor.moveToNext()) {
        final HideItItem _item_1;
        _item_1 = new HideItItem();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfHiType)) {
          _item_1.hiType = null;
        } else {
          _item_1.hiType = _cursor.getString(_cursorIndexOfHiType);
        }
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _item_1.uri = null;
        } else {
          _item_1.uri = _cursor.getString(_cursorIndexOfUri);
        }
        _item_1.size = _cursor.getInt(_cursorIndexOfSize);
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _item_1.extension = null;
        } else {
          _item_1.extension = _cursor.getString(_cursorIndexOfExtension);
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _item_1.mimeType = null;
        } else {
          _item_1.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item_1.thumbnail = null;
        } else {
          _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFolder)) {
          _item_1.localFolder = null;
        } else {
          _item_1.localFolder = _cursor.getString(_cursorIndexOfLocalFolder);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _item_1.metadata = null;
        } else {
          _item_1.metadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _item_1.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        if (_cursor.isNull(_cursorIndexOfOriginalPath)) {
          _item_1.originalPath = null;
        } else {
          _item_1.originalPath = _cursor.getString(_cursorIndexOfOriginalPath);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item_1.state = null;
        } else {
          _item_1.state = _cursor.getString(_cursorIndexOfState);
        }
        _item_1.holder = _cursor.getLong(_cursorIndexOfHolder);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEc);
        _item_1.ec = _tmp != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<HideItItem> getByTypes(final List<String> hiTypes) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    // Like getByType, this matches HI_TYPE, here against any value in the list.
    _stringBuilder.append("SELECT * FROM hideititem WHERE HI_TYPE in (");
    // For a list of two types the SQL ends "in (?,?) ORDER BY _ID ASC". An empty list gives "in
    // ()", which returns an empty list.
    final int _inputSize = hiTypes.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY _ID ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the list size, since the IN list holds the only placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : hiTypes) {
      // A null element binds NULL, which no HI_TYPE equals, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfHiType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HI_TYPE");
      final int _cursorIndexOfUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "URI");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SIZE");
      final int _cursorIndexOfExtension = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MIME_TYPE");
      final int _cursorIndexOfThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "THUMBNAIL");
      final int _cursorIndexOfLocalFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FOLDER");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "FILE_NAME");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "METADATA");
      final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_ADDED");
      final int _cursorIndexOfOriginalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ORIGINAL_PATH");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
      final int _cursorIndexOfHolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "HOLDER");
      final int _cursorIndexOfEc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "EC");
      // Rows arrive already sorted by the ORDER BY, and the loop keeps that order.
      final List<HideItItem> _result = new ArrayList<HideItItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HideItItem _item_1;
        _item_1 = new HideItItem();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfHiType)) {
          _item_1.hiType = null;
        } else {
          _item_1.hiType = _cursor.getString(_cursorIndexOfHiType);
        }
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _item_1.uri = null;
        } else {
          _item_1.uri = _cursor.getString(_cursorIndexOfUri);
        }
        _item_1.size = _cursor.getInt(_cursorIndexOfSize);
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _item_1.extension = null;
        } else {
          _item_1.extension = _cursor.getString(_cursorIndexOfExtension);
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _item_1.mimeType = null;
        } else {
          _item_1.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item_1.thumbnail = null;
        } else {
          _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFolder)) {
          _item_1.localFolder = null;
        } else {
          _item_1.localFolder = _cursor.getString(_cursorIndexOfLocalFolder);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _item_1.metadata = null;
        } else {
          _item_1.metadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _item_1.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        if (_cursor.isNull(_cursorIndexOfOriginalPath)) {
          _item_1.originalPath = null;
        } else {
          _item_1.originalPath = _cursor.getString(_cursorIndexOfOriginalPath);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item_1.state = null;
        } else {
          _item_1.state = _cursor.getString(_cursorIndexOfState);
        }
        _item_1.holder = _cursor.getLong(_cursorIndexOfHolder);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEc);
        _item_1.ec = _tmp != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
