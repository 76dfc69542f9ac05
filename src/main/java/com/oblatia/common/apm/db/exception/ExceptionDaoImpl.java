package com.oblatia.common.apm.db.exception;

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

/**
 * Room implementation of ExceptionDao; the column order of the SQL matches the bind indexes.
 */
public final class ExceptionDaoImpl implements ExceptionDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ExceptionBean> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<ExceptionBean> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ExceptionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<ExceptionBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ExceptionBean` (`id`,`type`,`timestamp`,`label`,`desc`,`reason`,`stack`,`extraInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExceptionBean value) {
            stmt.bindLong(1, value.id);
            stmt.bindLong(2, value.type);
            stmt.bindLong(3, value.timestamp);
            if (value.label == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindString(4, value.label);
            }
            if (value.desc == null) {
                stmt.bindNull(5);
            } else {
                stmt.bindString(5, value.desc);
            }
            if (value.reason == null) {
                stmt.bindNull(6);
            } else {
                stmt.bindString(6, value.reason);
            }
            if (value.stack == null) {
                stmt.bindNull(7);
            } else {
                stmt.bindString(7, value.stack);
            }
            if (value.extraInfo == null) {
                stmt.bindNull(8);
            } else {
                stmt.bindString(8, value.extraInfo);
            }
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<ExceptionBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ExceptionBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExceptionBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ExceptionBean";
            }
        };
    }

    @Override
    public void insert(ExceptionBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(ExceptionBean... beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ExceptionBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapter.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(stmt);
        }
    }

    @Override
    public List<ExceptionBean> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM ExceptionBean", 0));
    }

    @Override
    public List<ExceptionBean> getByIds(int[] ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM ExceptionBean WHERE id IN (");
        StringUtil.appendPlaceholders(sql, ids.length);
        sql.append(")");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), ids.length);
        for (int i = 0; i < ids.length; i++) {
            statement.bindLong(i + 1, ids[i]);
        }
        return query(statement);
    }

    @Override
    public int count() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(1) FROM ExceptionBean", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private List<ExceptionBean> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<ExceptionBean> result = new ArrayList<ExceptionBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static ExceptionBean read(Cursor cursor) {
        ExceptionBean item = new ExceptionBean();
        item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        item.type = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type"));
        item.timestamp = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp"));
        item.label = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "label"));
        item.desc = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "desc"));
        item.reason = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "reason"));
        item.stack = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "stack"));
        item.extraInfo = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "extraInfo"));
        return item;
    }
}
