/*
 * Implements DbDao on top of Room's runtime helpers. The constructor prepares three reusable
 * statements tied to one RoomDatabase: an insert, a delete by id and a delete of all rows. Each
 * write wraps its statement in a transaction that commits only once setTransactionSuccessful is
 * reached, so a thrown error rolls it back. Each read binds a pooled RoomSQLiteQuery, maps cursor
 * columns by name onto new DbBean objects, and closes the cursor and releases the query in
 * finally.
 */
package com.oblatia.common.apm.db.dbpref;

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

public final class DbDaoImpl implements DbDao {
    /**
     * The database that every statement here is compiled against and every transaction runs on.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DbBean> __insertionAdapterOfDbBean;

    /**
     * Deletes by primary key, using only the id of the bean passed in.
     */
    private final EntityDeletionOrUpdateAdapter<DbBean> __deletionAdapterOfDbBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DbDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds one DbBean into the insert statement; positions 1 to 9 follow the column list in
        // createQuery.
        this.__insertionAdapterOfDbBean = new EntityInsertionAdapter<DbBean>(__db) {
                    @Override
                    public String createQuery() {
                        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id;
                        // INSERT OR ABORT makes an explicit id that already exists throw instead
                        // of replacing the row.
                        return "INSERT OR ABORT INTO `DbBean` (`id`,`dbPath`,`dbSize`,`errorCode`,`error`,`sql`,`execTime`,`startTime`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, DbBean value) {
                        stmt.bindLong(1, value.id);
                        // A null string is bound as SQL NULL rather than passed to bindString,
                        // which does not accept null.
                        if (value.dbPath == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.dbPath);
                        }
                        stmt.bindLong(3, value.dbSize);
                        stmt.bindLong(4, value.errorCode);
                        if (value.error == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.error);
                        }
                        if (value.sql == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.sql);
                        }
                        // The numeric fields are primitives, so they bind directly and can never
                        // be null.
                        stmt.bindLong(7, value.execTime);
                        stmt.bindLong(8, value.startTime);
                        stmt.bindLong(9, value.count);
                    }
                };
        this.__deletionAdapterOfDbBean = new EntityDeletionOrUpdateAdapter<DbBean>(__db) {    //实现了删除
                    @Override
                    public String createQuery() {
                        // Matches on the primary key alone, so a bean whose id matches no row
                        // deletes nothing.
                        return "DELETE FROM `DbBean` WHERE `id` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, DbBean value) {
                        stmt.bindLong(1, value.id);
                    }
                };
        // One compiled DELETE statement shared between calls; acquire hands it out and release
        // returns it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM DbBean";
                return query;
            }
        };
    }

    /**
     * All beans go in within one transaction: if any insert throws, endTransaction runs without
     * the success mark and none of them are kept.
     */
    @Override
    public void insertAll(DbBean... users) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it comes first, so nothing is written if it fails.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbBean.insert(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(DbBean users) {
        // Single-bean form of insertAll; setTransactionSuccessful is reached only if the insert
        // returns normally.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbBean.insert(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(DbBean user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle's count of deleted rows is discarded, so the caller does not learn whether a
            // row matched.
            this.__deletionAdapterOfDbBean.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released in finally
        // after it ends, so it is returned even when the delete throws.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }

    /**
     * Reads the whole table into memory; each row becomes a new DbBean with every column, id
     * included, copied over.
     */
    @Override
    public List<DbBean> getAll() {
        String _sql = "SELECT * FROM DbBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, so a table that lacks any of these
            // columns throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "dbPath");
            final int _cursorIndexOfFirstName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "dbSize");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            final int _cursorIndexOfLastName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            final int _cursorIndexOfLastName3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sql");
            final int _cursorIndexOfLastName4 = CursorUtil.getColumnIndexOrThrow(_cursor, "execTime");
            final int _cursorIndexOfLastName5 = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfLastName6 = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            // Presizes the list to the row count that the cursor reports.
            final List<DbBean> _result = new ArrayList<DbBean>(_cursor.getCount());
            // The cursor starts before the first row, so an empty table returns an empty list, not
            // null.
            while (_cursor.moveToNext()) {
                final DbBean _item;
                _item = new DbBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpProcess_name;
                // A NULL text column comes back from getString as null, so a field that defaults
                // to an empty string can still read back as null.
                _tmpProcess_name = _cursor.getString(_cursorIndexOfFirstName);
                _item.dbPath = _tmpProcess_name;
                final long _tmpType_start;
                _tmpType_start = _cursor.getLong(_cursorIndexOfFirstName2);
                _item.dbSize = _tmpType_start;
                final int _tmpCpu_limited;
                _tmpCpu_limited = _cursor.getInt(_cursorIndexOfLastName);
                _item.errorCode = _tmpCpu_limited;
                final String _tmpCpu_rate;
                _tmpCpu_rate = _cursor.getString(_cursorIndexOfLastName2);
                _item.error = _tmpCpu_rate;
                final String _item_processInfo;
                _item_processInfo = _cursor.getString(_cursorIndexOfLastName3);
                _item.sql = _item_processInfo;
                final long _item_process_create_time;
                _item_process_create_time = _cursor.getLong(_cursorIndexOfLastName4);
                _item.execTime = _item_process_create_time;
                final long _tmpScore;
                _tmpScore = _cursor.getLong(_cursorIndexOfLastName5);
                _item.startTime = _tmpScore;
                final int _tmpApm_version;
                _tmpApm_version = _cursor.getInt(_cursorIndexOfLastName6);
                _item.count = _tmpApm_version;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally also runs when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds one placeholder per id: ids {3, 7} give SELECT * FROM DbBean WHERE id IN (?,?), with
     * 3 bound at index 1 and 7 at index 2. A null array throws at ids.length.
     */
    @Override
    public List<DbBean> getByIds(int[] ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM DbBean WHERE id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The id values are the only arguments, so the argument count equals the array length.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at 1 because SQLite parameter indexes are 1-based.
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The mapping is the same as in getAll; ids that match no row are simply absent, and
            // rows come back in the order SQLite returns them, not necessarily the order of ids.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "dbPath");
            final int _cursorIndexOfFirstName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "dbSize");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            final int _cursorIndexOfLastName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            final int _cursorIndexOfLastName3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sql");
            final int _cursorIndexOfLastName4 = CursorUtil.getColumnIndexOrThrow(_cursor, "execTime");
            final int _cursorIndexOfLastName5 = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfLastName6 = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<DbBean> _result = new ArrayList<DbBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbBean _item_1;
                _item_1 = new DbBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.id = _tmpId;
                final String _tmpProcess_name;
                _tmpProcess_name = _cursor.getString(_cursorIndexOfFirstName);
                _item_1.dbPath = _tmpProcess_name;
                final long _tmpType_start;
                _tmpType_start = _cursor.getLong(_cursorIndexOfFirstName2);
                _item_1.dbSize = _tmpType_start;
                final int _tmpCpu_limited;
                _tmpCpu_limited = _cursor.getInt(_cursorIndexOfLastName);
                _item_1.errorCode = _tmpCpu_limited;
                final String _tmpCpu_rate;
                _tmpCpu_rate = _cursor.getString(_cursorIndexOfLastName2);
                _item_1.error = _tmpCpu_rate;
                final String _item_1_processInfo;
                _item_1_processInfo = _cursor.getString(_cursorIndexOfLastName3);
                _item_1.sql = _item_1_processInfo;
                final long _item_1_process_create_time;
                _item_1_process_create_time = _cursor.getLong(_cursorIndexOfLastName4);
                _item_1.execTime = _item_1_process_create_time;
                final long _tmpScore;
                _tmpScore = _cursor.getLong(_cursorIndexOfLastName5);
                _item_1.startTime = _tmpScore;
                final int _tmpApm_version;
                _tmpApm_version = _cursor.getInt(_cursorIndexOfLastName6);
                _item_1.count = _tmpApm_version;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * count(1) always yields exactly one row, so the fallback to 0 when moveToFirst fails only
     * guards an unexpected empty cursor.
     */
    @Override
    public int count() {
        String _sql = "SELECT count(1) FROM DbBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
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
