package com.oblatia.common.apm.db.networkpref;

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
 * Room implementation of HttpDao; the column order of the SQL matches the bind indexes.
 */
public final class HttpDaoImpl implements HttpDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HttpBean> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<HttpBean> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HttpDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<HttpBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `HttpBean` (`id`,`url`,`startTime`,`endTime`,`totalMills`,`firstPkg`,`sentRequestAtMillis`,`receivedResponseAtMillis`,`dns`,`tcp`,`ssl`,`httpCode`,`errorCode`,`contentType`,`netType`,`simOperatorName`,`host`,`ip`,`responseBodyLength`,`requestBodyLength`,`totalByte`,`method`,`newType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpBean value) {
            stmt.bindLong(1, value.id);
            if (value.url == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, value.url);
            }
            stmt.bindLong(3, value.startTime);
            stmt.bindLong(4, value.endTime);
            stmt.bindLong(5, value.totalMills);
            stmt.bindLong(6, value.firstPkg);
            stmt.bindLong(7, value.sentRequestAtMillis);
            stmt.bindLong(8, value.receivedResponseAtMillis);
            stmt.bindLong(9, value.dns);
            stmt.bindLong(10, value.tcp);
            stmt.bindLong(11, value.ssl);
            stmt.bindLong(12, value.httpCode);
            stmt.bindLong(13, value.errorCode);
            if (value.contentType == null) {
                stmt.bindNull(14);
            } else {
                stmt.bindString(14, value.contentType);
            }
            stmt.bindLong(15, value.netType);
            if (value.simOperatorName == null) {
                stmt.bindNull(16);
            } else {
                stmt.bindString(16, value.simOperatorName);
            }
            if (value.host == null) {
                stmt.bindNull(17);
            } else {
                stmt.bindString(17, value.host);
            }
            if (value.ip == null) {
                stmt.bindNull(18);
            } else {
                stmt.bindString(18, value.ip);
            }
            stmt.bindLong(19, value.responseBodyLength);
            stmt.bindLong(20, value.requestBodyLength);
            stmt.bindLong(21, value.totalByte);
            stmt.bindLong(22, value.method);
            stmt.bindLong(23, value.newType);
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<HttpBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HttpBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HttpBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM HttpBean";
            }
        };
    }

    @Override
    public void insert(HttpBean bean) {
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
    public void insertAll(HttpBean... beans) {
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
    public void delete(HttpBean bean) {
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
    public List<HttpBean> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM HttpBean", 0));
    }

    @Override
    public List<HttpBean> getByIds(int[] ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM HttpBean WHERE id IN (");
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
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(1) FROM HttpBean", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private List<HttpBean> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<HttpBean> result = new ArrayList<HttpBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static HttpBean read(Cursor cursor) {
        HttpBean item = new HttpBean();
        item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        item.url = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "url"));
        item.startTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "startTime"));
        item.endTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "endTime"));
        item.totalMills = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "totalMills"));
        item.firstPkg = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "firstPkg"));
        item.sentRequestAtMillis = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "sentRequestAtMillis"));
        item.receivedResponseAtMillis = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "receivedResponseAtMillis"));
        item.dns = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "dns"));
        item.tcp = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "tcp"));
        item.ssl = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "ssl"));
        item.httpCode = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "httpCode"));
        item.errorCode = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "errorCode"));
        item.contentType = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "contentType"));
        item.netType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "netType"));
        item.simOperatorName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "simOperatorName"));
        item.host = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "host"));
        item.ip = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ip"));
        item.responseBodyLength = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "responseBodyLength"));
        item.requestBodyLength = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "requestBodyLength"));
        item.totalByte = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "totalByte"));
        item.method = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "method"));
        item.newType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "newType"));
        return item;
    }
}
