/*
 * Implements HolderTagDao with Room. insertTag writes one row in its own transaction through an
 * insertion adapter, and getTagsByKey reads the rows whose KEY is equal into HolderTag objects.
 */
package com.fenrifen.photovault.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The key/value records behind SettingUtil. KEY is the primary key, so saving a key again replaces
 * its row and a key never has more than one.
 */
public final class HolderTagDaoImpl implements HolderTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HolderTag> __insertionAdapterOfHolderTag;

  public HolderTagDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHolderTag = new EntityInsertionAdapter<HolderTag>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // REPLACE deletes a row with the same KEY before inserting. A null key cannot go into the
        // NOT NULL column, so SQLite aborts and the insert throws.
        return "INSERT OR REPLACE INTO `HolderTag` (`KEY`,`VALUE`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final HolderTag entity) {
        if (entity.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.key);
        }
        if (entity.value == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.value);
        }
      }
    };
  }

  @Override
  @NonNull
  public List<HolderTag> getTagsByKey(final String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM holdertag WHERE `KEY` = ?", 1);
    // A null key binds NULL, and KEY = NULL matches no row in SQL, so the result is empty.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "KEY");
      final int _cursorIndexOfValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE");
      final List<HolderTag> _result = new ArrayList<HolderTag>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HolderTag _item = new HolderTag();
        // KEY is read without a null check because the column is NOT NULL; VALUE may be NULL and
        // comes back as null.
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public void insertTag(final HolderTag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolderTag.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
