/*
 * Implements BrowserBookmarkDao with Room. Inserts go through an insertion adapter, deletes
 * through a shared prepared statement, and getAll builds entities from a cursor. Each write runs
 * in its own transaction, and every statement or cursor is released or closed in a finally block.
 */
package com.fenrifen.photovault.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BrowserBookmarkDaoImpl implements BrowserBookmarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BrowserBookmark> __insertionAdapterOfBrowserBookmark;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public BrowserBookmarkDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a bookmark whose non-zero id already exists fails with a constraint
    // exception and is rolled back, while an id of 0 always gets a fresh key.
    this.__insertionAdapterOfBrowserBookmark = new EntityInsertionAdapter<BrowserBookmark>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // As in HolderDaoImpl, an id of 0 becomes NULL so SQLite generates the key.
        return "INSERT OR ABORT INTO `BrowserBookmark` (`_ID`,`TITLE`,`URL`) VALUES (nullif(?, 0),?,?)";
      }

      // Positions follow the INSERT's column list; a null title or URL is bound as SQL NULL, so
      // the row stores NULL rather than an empty string.
      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final BrowserBookmark entity) {
        statement.bindLong(1, entity.id);
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.url);
        }
      }
    };
    // Compiled once and shared: acquire hands the statement out and release returns it for reuse.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM browserbookmark WHERE _ID = ?";
      }
    };
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // Deleting an id that has no row changes zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is returned even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  @NonNull
  public List<BrowserBookmark> getAll() {
    // Rows come back in ascending key order; an empty table gives an empty list, not null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM browserbookmark ORDER BY _ID ASC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a missing column throws rather than reading the wrong one.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final List<BrowserBookmark> _result = new ArrayList<BrowserBookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BrowserBookmark _item = new BrowserBookmark();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final BrowserBookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowserBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
