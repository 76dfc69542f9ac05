/*
 * Stores and reads rows of the ApmBean table as ApmBean2 objects through a RoomDatabase. The
 * constructor prepares three reusable statements: insert, delete by id, and delete everything.
 * Each write method runs its statement inside its own transaction, so a failure rolls back the
 * whole call. Read methods take a pooled query and run it through DBUtil. They map each cursor row
 * by column name to a fresh ApmBean2, and they close the cursor and release the query in finally
 * whether or not the read succeeds.
 */
package com.oblatia.common.new_apm.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ApmDaoImpl implements ApmDao {
  /**
   * Owns the connection and the transactions; every adapter and shared statement below is bound to
   * this same database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApmBean2> __insertionAdapterOfApmBean2;

  private final EntityDeletionOrUpdateAdapter<ApmBean2> __deletionAdapterOfApmBean2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApmBean2 = new EntityInsertionAdapter<ApmBean2>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions 1 to 15 used in bind below. nullif(?, 0)
        // turns an id of 0 into NULL, so the table's key rule supplies the id; for example, id 0
        // is stored as NULL and id 7 is stored as 7. With OR ABORT, a clash on an existing id
        // fails the statement and throws, and the caller's transaction then rolls back.
        return "INSERT OR ABORT INTO `ApmBean` (`id`,`path`,`timestamp`,`uid`,`attributes`,`text1`,`text2`,`text3`,`text4`,`text5`,`text6`,`text7`,`text8`,`text9`,`text10`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Text fields that are null go through bindNull because bindString does not accept null.
      // Numeric fields are bound directly, so an unset one is stored as 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, ApmBean2 value) {
        stmt.bindLong(1, value.id);
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.uid);
        if (value.attributes == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.attributes);
        }
        if (value.text1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.text1);
        }
        if (value.text2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text2);
        }
        if (value.text3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.text3);
        }
        if (value.text4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.text4);
        }
        if (value.text5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.text5);
        }
        if (value.text6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.text6);
        }
        if (value.text7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.text7);
        }
        if (value.text8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.text8);
        }
        if (value.text9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.text9);
        }
        if (value.text10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.text10);
        }
      }
    };
    this.__deletionAdapterOfApmBean2 = new EntityDeletionOrUpdateAdapter<ApmBean2>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone and the bean's other fields are ignored. A bean whose id
        // has no row deletes nothing and raises no error.
        return "DELETE FROM `ApmBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApmBean2 value) {
        stmt.bindLong(1, value.id);
      }
    };
    // One compiled statement is shared across calls: acquire hands it out and release returns it,
    // so every acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM ApmBean";
        return query;
      }
    };
  }

  /**
   * All entities go in one transaction. If any insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back the rows already written. For example, with three beans where
   * the second reuses an existing id, the table is left unchanged. An empty array commits an empty
   * transaction.
   */
  @Override
  public void insertAll(ApmBean2... entities) {
    // Room throws here if this thread is inside a coroutine-based transaction, where a blocking
    // call like this one is not allowed; every method below makes the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApmBean2.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of insertAll with the same rollback rule. The key that SQLite assigns is not
   * returned to the caller.
   */
  @Override
  public void insert(ApmBean2 entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApmBean2.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The number of rows that handle removes is discarded, so the caller cannot tell whether a row
   * with that id existed.
   */
  @Override
  public void delete(ApmBean2 entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfApmBean2.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released after endTransaction in
    // finally, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row in whatever order SQLite yields, since there is no ORDER BY. An empty table
   * gives an empty list, never null.
   */
  @Override
  public List<ApmBean2> getAll() {
    final String _sql = "SELECT * FROM ApmBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the mapping does not depend on the
      // column order of SELECT *. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
      final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
      final int _cursorIndexOfText5 = CursorUtil.getColumnIndexOrThrow(_cursor, "text5");
      final int _cursorIndexOfText6 = CursorUtil.getColumnIndexOrThrow(_cursor, "text6");
      final int _cursorIndexOfText7 = CursorUtil.getColumnIndexOrThrow(_cursor, "text7");
      final int _cursorIndexOfText8 = CursorUtil.getColumnIndexOrThrow(_cursor, "text8");
      final int _cursorIndexOfText9 = CursorUtil.getColumnIndexOrThrow(_cursor, "text9");
      final int _cursorIndexOfText10 = CursorUtil.getColumnIndexOrThrow(_cursor, "text10");
      // The list is presized to the row count so it does not grow while rows are added.
      final List<ApmBean2> _result = new ArrayList<ApmBean2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ApmBean2 _item;
        _item = new ApmBean2();
        // A NULL in an integer column reads back as 0 here, while NULL text columns stay null on
        // the bean.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.attributes = _cursor.getString(_cursorIndexOfAttributes);
        _item.text1 = _cursor.getString(_cursorIndexOfText1);
        _item.text2 = _cursor.getString(_cursorIndexOfText2);
        _item.text3 = _cursor.getString(_cursorIndexOfText3);
        _item.text4 = _cursor.getString(_cursorIndexOfText4);
        _item.text5 = _cursor.getString(_cursorIndexOfText5);
        _item.text6 = _cursor.getString(_cursorIndexOfText6);
        _item.text7 = _cursor.getString(_cursorIndexOfText7);
        _item.text8 = _cursor.getString(_cursorIndexOfText8);
        _item.text9 = _cursor.getString(_cursorIndexOfText9);
        _item.text10 = _cursor.getString(_cursorIndexOfText10);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on failure alike. release returns the query to Room's shared pool, so
      // _statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one placeholder per id. For example, ids {4, 9} give "SELECT * FROM ApmBean WHERE id IN
   * (?,?)", with 4 bound at index 1 and 9 at index 2. Duplicate ids still match each row once, and
   * the result order does not follow the array. A null array throws at ids.length.
   */
  @Override
  public List<ApmBean2> getByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ApmBean WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so the acquired query has exactly one
    // slot per id.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
      final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
      final int _cursorIndexOfText5 = CursorUtil.getColumnIndexOrThrow(_cursor, "text5");
      final int _cursorIndexOfText6 = CursorUtil.getColumnIndexOrThrow(_cursor, "text6");
      final int _cursorIndexOfText7 = CursorUtil.getColumnIndexOrThrow(_cursor, "text7");
      final int _cursorIndexOfText8 = CursorUtil.getColumnIndexOrThrow(_cursor, "text8");
      final int _cursorIndexOfText9 = CursorUtil.getColumnIndexOrThrow(_cursor, "text9");
      final int _cursorIndexOfText10 = CursorUtil.getColumnIndexOrThrow(_cursor, "text10");
      // Rows are mapped the same way as in getAll, field by field.
      final List<ApmBean2> _result = new ArrayList<ApmBean2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ApmBean2 _item_1;
        _item_1 = new ApmBean2();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.path = _cursor.getString(_cursorIndexOfPath);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.attributes = _cursor.getString(_cursorIndexOfAttributes);
        _item_1.text1 = _cursor.getString(_cursorIndexOfText1);
        _item_1.text2 = _cursor.getString(_cursorIndexOfText2);
        _item_1.text3 = _cursor.getString(_cursorIndexOfText3);
        _item_1.text4 = _cursor.getString(_cursorIndexOfText4);
        _item_1.text5 = _cursor.getString(_cursorIndexOfText5);
        _item_1.text6 = _cursor.getString(_cursorIndexOfText6);
        _item_1.text7 = _cursor.getString(_cursorIndexOfText7);
        _item_1.text8 = _cursor.getString(_cursorIndexOfText8);
        _item_1.text9 = _cursor.getString(_cursorIndexOfText9);
        _item_1.text10 = _cursor.getString(_cursorIndexOfText10);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT count(1) FROM ApmBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(1) always yields exactly one row, so the 0 fallback only guards against an
      // unexpected empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
