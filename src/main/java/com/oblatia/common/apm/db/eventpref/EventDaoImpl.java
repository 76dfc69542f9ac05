/*
 * Implements EventDao with the same structure as DbDaoImpl, over the four columns id, eventId, tag
 * and count. Three statements prepared in the constructor serve inserts, deletes by id and the
 * full clear. Every write runs in its own transaction, which rolls back if an exception escapes.
 * Every read maps cursor columns by name onto new EventBean objects, then closes the cursor and
 * releases the pooled query.
 */
package com.oblatia.common.apm.db.eventpref;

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

public final class EventDaoImpl implements EventDao {
    /**
     * Shared by the three prepared statements and by every query below.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EventBean> __insertionAdapterOfEventBean;

    private final EntityDeletionOrUpdateAdapter<EventBean> __deletionAdapterOfEventBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds a bean into the four placeholders in column-list order; eventId and tag go in as
        // SQL NULL when null, because bindString refuses null.
        this.__insertionAdapterOfEventBean = new EntityInsertionAdapter<EventBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets an unsaved bean with id 0 receive a new row id, while a
                // nonzero id that already exists aborts the insert with an exception.
                String query = "INSERT OR ABORT INTO `EventBean` (`id`,`eventId`,`tag`,`count`) VALUES (nullif(?, 0),?,?,?)";
                return query;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventBean value) {
                stmt.bindLong(1, value.id);
                if (value.eventId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.eventId);
                }
                if (value.tag == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.tag);
                }
                // count is a primitive int, so it always binds as a number.
                stmt.bindLong(4, value.count);
            }
        };
        this.__deletionAdapterOfEventBean = new EntityDeletionOrUpdateAdapter<EventBean>(__db) {    //实现了删除
            @Override
            public String createQuery() {
                // Keyed only by id; the other fields of the bean play no part in which row is
                // removed.
                String query = "DELETE FROM `EventBean` WHERE `id` = ?";
                return query;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Compiled once and reused by deleteAll through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM EventBean";
                return query;
            }
        };
    }

    /**
     * A batch of several beans commits together; an exception on any one of them rolls back the
     * rows already inserted in this call.
     */
    @Override
    public void insertAll(EventBean... users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEventBean.insert(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertAll; setTransactionSuccessful is reached only if the
     * insert returns normally.
     */
    @Override
    public void insert(EventBean users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEventBean.insert(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(EventBean user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Removes at most one row because id is the primary key; the affected count is not
            // returned.
            this.__deletionAdapterOfEventBean.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The check runs before acquire, so a failed check never takes the shared statement; once
        // it is acquired, finally always hands it back.
        this.__db.assertNotSuspendingTransaction();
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

    @Override
    public List<EventBean> getAll() {
        String _sql = "SELECT * FROM EventBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is not copied into memory, and the query takes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Looking columns up by name keeps the mapping correct whatever order SELECT * returns
            // them in; a missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<EventBean> _result = new ArrayList<EventBean>(_cursor.getCount());
            // Each row yields a fresh EventBean; an empty table gives an empty list.
            while (_cursor.moveToNext()) {
                final EventBean _item;
                _item = new EventBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpType_name;
                // A NULL eventId or tag reads back as null, replacing the empty-string default
                // from the field initialiser.
                _tmpType_name = _cursor.getString(_cursorIndexOfEventId);
                _item.eventId = _tmpType_name;
                final String _tmpSpeed;
                _tmpSpeed = _cursor.getString(_cursorIndexOfExtras);
                _item.tag = _tmpSpeed;
                final int _tmpAck;
                _tmpAck = _cursor.getInt(_cursorIndexOfLastName);
                _item.count = _tmpAck;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * For ids {4, 9, 12} the text becomes SELECT * FROM EventBean WHERE id IN (?,?,?), and the
     * three values are bound at indexes 1, 2 and 3.
     */
    @Override
    public List<EventBean> getByIds(int[] ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM EventBean WHERE id IN (");
        // ids must not be null, since reading its length throws otherwise.
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The row mapping repeats getAll; ids with no matching row are left out rather than
            // returned as empty beans.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<EventBean> _result = new ArrayList<EventBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventBean _item_1;
                _item_1 = new EventBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.id = _tmpId;
                final String _tmpType_name;
                _tmpType_name = _cursor.getString(_cursorIndexOfEventId);
                _item_1.eventId = _tmpType_name;
                final String _tmpSpeed;
                _tmpSpeed = _cursor.getString(_cursorIndexOfExtras);
                _item_1.tag = _tmpSpeed;
                final int _tmpAck;
                _tmpAck = _cursor.getInt(_cursorIndexOfLastName);
                _item_1.count = _tmpAck;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The aggregate always returns a single row, so column 0 of the first row gives the table
     * size; 0 is the fallback for an empty cursor.
     */
    @Override
    public int count() {
        String _sql = "SELECT count(1) FROM EventBean";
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
