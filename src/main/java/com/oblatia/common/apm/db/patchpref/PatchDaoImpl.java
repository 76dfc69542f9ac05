package com.oblatia.common.apm.db.patchpref;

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
 * Room implementation of PatchDao; the column order of the SQL matches the bind indexes.
 */
public final class PatchDaoImpl implements PatchDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PatchBean> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PatchBean> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PatchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<PatchBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `PatchBean` (`id`,`url`,`version`,`md5`,`status`,`error`,`currentTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PatchBean value) {
            stmt.bindLong(1, value.id);
            if (value.url == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, value.url);
            }
            if (value.version == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, value.version);
            }
            if (value.md5 == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindString(4, value.md5);
            }
            stmt.bindLong(5, value.status);
            if (value.error == null) {
                stmt.bindNull(6);
            } else {
                stmt.bindString(6, value.error);
            }
            stmt.bindLong(7, value.currentTime);
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<PatchBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PatchBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PatchBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PatchBean";
            }
        };
    }

    @Override
    public void insert(PatchBean bean) {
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
    public void insertAll(PatchBean... beans) {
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
    public void delete(PatchBean bean) {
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
    public List<PatchBean> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM PatchBean", 0));
    }

    @Override
    public List<PatchBean> getByIds(int[] ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM PatchBean WHERE id IN (");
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
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(1) FROM PatchBean", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private List<PatchBean> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<PatchBean> result = new ArrayList<PatchBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static PatchBean read(Cursor cursor) {
        PatchBean item = new PatchBean();
        item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        item.url = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "url"));
        item.version = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "version"));
        item.md5 = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "md5"));
        item.status = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status"));
        item.error = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "error"));
        item.currentTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "currentTime"));
        return item;
    }
}
