package com.oblatia.common.apm.db.uipref;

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
 * Room implementation of UiDao; the column order of the SQL matches the bind indexes.
 */
public final class UiDaoImpl implements UiDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UIBean> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<UIBean> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UiDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<UIBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `UIBean` (`id`,`page`,`interval`,`startTime`,`memPercent`,`memory`,`cpu`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UIBean value) {
            stmt.bindLong(1, value.id);
            if (value.page == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, value.page);
            }
            stmt.bindLong(3, value.interval);
            stmt.bindLong(4, value.startTime);
            stmt.bindLong(5, value.memPercent);
            stmt.bindLong(6, value.memory);
            stmt.bindLong(7, value.cpu);
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<UIBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `UIBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UIBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM UIBean";
            }
        };
    }

    @Override
    public void insert(UIBean bean) {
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
    public void insertAll(UIBean... beans) {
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
    public void delete(UIBean bean) {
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
    public List<UIBean> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM UIBean", 0));
    }

    @Override
    public List<UIBean> getByIds(int[] ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM UIBean WHERE id IN (");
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
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(1) FROM UIBean", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private List<UIBean> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<UIBean> result = new ArrayList<UIBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static UIBean read(Cursor cursor) {
        UIBean item = new UIBean();
        item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        item.page = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "page"));
        item.interval = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "interval"));
        item.startTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "startTime"));
        item.memPercent = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "memPercent"));
        item.memory = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "memory"));
        item.cpu = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "cpu"));
        return item;
    }
}
