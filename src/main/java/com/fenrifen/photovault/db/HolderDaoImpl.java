/*
 * Stores, lists, renames and deletes Holder rows through a Room database. Inserts use an entity
 * adapter. Deletes and single-column updates use shared compiled statements that are acquired,
 * bound, run and released. Each write runs in its own transaction that commits only if the
 * statement does not throw. getAll reads every row in ascending _ID order and builds a Holder for
 * each one.
 */
package com.fenrifen.photovault.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HolderDaoImpl implements HolderDao {
  private final RoomDatabase __db;

  /**
   * Binds the four Holder columns for insertHolder, which runs it inside a transaction.
   */
  private final EntityInsertionAdapter<Holder> __insertionAdapterOfHolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDateUpdated;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public HolderDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHolder = new EntityInsertionAdapter<Holder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif stores an id of 0 as NULL, so SQLite assigns the id when _ID is an integer
        // primary key. OR ABORT makes a clash with an existing row throw.
        return "INSERT OR ABORT INTO `Holder` (`_ID`,`NAME`,`DATE_CREATED`,`DATE_UPDATED`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final Holder entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.dateCreated);
        statement.bindLong(4, entity.dateUpdated);
      }
    };
    new EntityDeletionOrUpdateAdapter<Holder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `Holder` WHERE `_ID` = ?";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final Holder entity) {
        statement.bindLong(1, entity.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<Holder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `Holder` SET `_ID` = ?,`NAME` = ?,`DATE_CREATED` = ?,`DATE_UPDATED` = ? WHERE `_ID` = ?";
      }

      @Override
      public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, final Holder entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.dateCreated);
        statement.bindLong(4, entity.dateUpdated);
        statement.bindLong(5, entity.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Lowercase holder names the same table as `Holder`, since SQLite table names are
        // case-insensitive.
        final String _query = "DELETE FROM holder WHERE _ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDateUpdated = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE holder SET DATE_UPDATED = ? WHERE _ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE holder SET NAME = ? WHERE _ID = ?";
        return _query;
      }
    };
  }

  /**
   * No converters are needed because every field binds straight to a long or String column.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Reuses the shared compiled statement if it is free; release in the finally block hands it
    // back.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // A throw from executeUpdateDelete skips setTransactionSuccessful, so endTransaction rolls the
    // delete back. An id with no row is a no-op.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  @NonNull
  public List<Holder> getAll() {
    // Takes no arguments, so the pooled query is acquired with zero slots.
    final String _sql = "SELECT * FROM holder ORDER BY _ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_CREATED");
      final int _cursorIndexOfDateUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_UPDATED");
      // Sized to the row count; the list is empty, not null, when the table has no rows.
      final List<Holder> _result = new ArrayList<Holder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Holder _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // The constructor stamps both dates with the current time, but the lines below overwrite
        // them and the id with the stored values.
        _item = new Holder(_tmpName);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateDateUpdated(final long id, final long date) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDateUpdated.acquire();
    int _argIndex = 1;
    // The new date fills the SET placeholder at 1 and the id fills the WHERE placeholder at 2;
    // swapping them would update the wrong row.
    _stmt.bindLong(_argIndex, date);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDateUpdated.release(_stmt);
    }
  }

  @Override
  public void insertHolder(final Holder holder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed insert throws before setTransactionSuccessful, so nothing is kept.
      __insertionAdapterOfHolder.insert(holder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateName(final long id, final String name) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // A null name binds NULL, so NAME is set to SQL NULL.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }
}
