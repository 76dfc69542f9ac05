/*
 * Room data-access class that carries out the WebViewBean queries against one RoomDatabase. The
 * constructor builds three reusable SQL helpers once: an insert adapter, a delete-by-id adapter
 * and a shared DELETE-all statement. Each write method wraps its statement in a transaction. Each
 * read method runs a pooled query, copies every cursor row into a new WebViewBean, then closes the
 * cursor and returns the query to its pool.
 */
package com.oblatia.common.apm.db.webperf;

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

public final class WebViewBeanDaoImpl implements WebViewBeanDao {
    /**
     * Database that all statements here run on and whose transactions the write methods open and
     * close.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT statement; its bind order must match the column list in createQuery.
     */
    private final EntityInsertionAdapter<WebViewBean> __insertionAdapterOfWebViewBean;

    /**
     * Holds the DELETE-by-id statement used by delete; only the bean's id is read.
     */
    private final EntityDeletionOrUpdateAdapter<WebViewBean> __deletionAdapterOfWebViewBean;

    /**
     * Holds the table-wide DELETE. It is acquired and released around each deleteAll call, so the
     * compiled statement can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * No SQL runs here; the adapters only store their query text and binding rules, and compile
     * them when first used.
     */
    public WebViewBeanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebViewBean = new EntityInsertionAdapter<WebViewBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds a bean whose id is still 0 as NULL rather than 0, so new rows
                // do not all claim id 0. OR ABORT makes a constraint conflict fail the statement
                // and throw.
                return "INSERT OR ABORT INTO `WebViewBean` (`id`,`url`,`startTime`,`endTime`,`totalMills`,`firstPkg`,`dns`,`tcp`,`ssl`,`httpCode`,`errorCode`,`contentType`,`blankTime`,`netType`,`resource`,`redirect`,`dom`,`resourceTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WebViewBean value) {
                // Placeholders are numbered from 1 in the same order as the column list: 1 id, 2
                // url, and so on up to 18 resourceTime.
                stmt.bindLong(1, value.id);
                // url, contentType and resource are the only object fields; a null one is stored
                // as SQL NULL instead of throwing.
                if (value.url == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.url);
                }
                stmt.bindLong(3, value.startTime);
                stmt.bindLong(4, value.endTime);
                stmt.bindLong(5, value.totalMills);
                stmt.bindLong(6, value.firstPkg);
                stmt.bindLong(7, value.dns);
                stmt.bindLong(8, value.tcp);
                stmt.bindLong(9, value.ssl);
                // The int fields httpCode, errorCode and netType are widened and bound as longs,
                // like the timing fields.
                stmt.bindLong(10, value.httpCode);
                stmt.bindLong(11, value.errorCode);
                if (value.contentType == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.contentType);
                }
                stmt.bindLong(13, value.blankTime);
                stmt.bindLong(14, value.netType);
                if (value.resource == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.resource);
                }
                stmt.bindLong(16, value.redirect);
                stmt.bindLong(17, value.dom);
                stmt.bindLong(18, value.resourceTime);
            }
        };
        this.__deletionAdapterOfWebViewBean = new EntityDeletionOrUpdateAdapter<WebViewBean>(__db) {
            @Override
            public String createQuery() {
                // Matches only by id, so a bean with any other field changed still deletes its
                // row.
                return "DELETE FROM `WebViewBean` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WebViewBean value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM WebViewBean";
            }
        };
    }

    @Override
    public void insertAll(WebViewBean... users) {
        // Room's check that this blocking call is not made from inside a suspending (coroutine)
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All beans go in within one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
            __insertionAdapterOfWebViewBean.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(WebViewBean user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A single insert still uses a transaction, so a failure leaves no partial state.
            __insertionAdapterOfWebViewBean.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(WebViewBean user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A bean whose id matches no row is a no-op, not an error.
            __deletionAdapterOfWebViewBean.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction starts and given back in finally after it
        // ends, whether or not the delete succeeded.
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

    @Override
    public List<WebViewBean> getAll() {
        final String _sql = "SELECT * FROM WebViewBean";
        // Pooled query with 0 bind arguments; it is returned to the pool in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false flag runs the query without copying the cursor into memory first, and no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the order of SELECT * does not matter. A column
            // missing from the table throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfTotalMills = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMills");
            final int _cursorIndexOfFirstPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPkg");
            final int _cursorIndexOfDns = CursorUtil.getColumnIndexOrThrow(_cursor, "dns");
            final int _cursorIndexOfTcp = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp");
            final int _cursorIndexOfSsl = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl");
            final int _cursorIndexOfHttpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "httpCode");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfBlankTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blankTime");
            final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
            final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfRedirect = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect");
            final int _cursorIndexOfDom = CursorUtil.getColumnIndexOrThrow(_cursor, "dom");
            final int _cursorIndexOfResourceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceTime");
            // The list is sized to the cursor's row count; an empty table yields an empty list,
            // not null.
            final List<WebViewBean> _result = new ArrayList<WebViewBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WebViewBean _item;
                _item = new WebViewBean();
                // Each row becomes a fresh bean. A NULL text column comes back as null, replacing
                // the bean's "" default.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
                _item.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
                _item.dns = _cursor.getLong(_cursorIndexOfDns);
                _item.tcp = _cursor.getLong(_cursorIndexOfTcp);
                _item.ssl = _cursor.getLong(_cursorIndexOfSsl);
                _item.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                _item.contentType = _cursor.getString(_cursorIndexOfContentType);
                _item.blankTime = _cursor.getLong(_cursorIndexOfBlankTime);
                _item.netType = _cursor.getInt(_cursorIndexOfNetType);
                _item.resource = _cursor.getString(_cursorIndexOfResource);
                _item.redirect = _cursor.getLong(_cursorIndexOfRedirect);
                _item.dom = _cursor.getLong(_cursorIndexOfDom);
                _item.resourceTime = _cursor.getLong(_cursorIndexOfResourceTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WebViewBean> getByIds(int[] ids) {
        // Builds one placeholder per id; e.g. ids {3, 7} give "SELECT * FROM WebViewBean WHERE id
        // IN (?,?)" with 3 bound at 1 and 7 at 2.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM WebViewBean WHERE id IN (");
        // ids must not be null, since its length is read before any query runs.
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The bind count passed to acquire must equal the number of placeholders appended above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // From here on, rows are read exactly as in getAll, with columns found by name and one new
        // bean per row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfTotalMills = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMills");
            final int _cursorIndexOfFirstPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPkg");
            final int _cursorIndexOfDns = CursorUtil.getColumnIndexOrThrow(_cursor, "dns");
            final int _cursorIndexOfTcp = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp");
            final int _cursorIndexOfSsl = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl");
            final int _cursorIndexOfHttpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "httpCode");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfBlankTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blankTime");
            final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
            final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfRedirect = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect");
            final int _cursorIndexOfDom = CursorUtil.getColumnIndexOrThrow(_cursor, "dom");
            final int _cursorIndexOfResourceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceTime");
            final List<WebViewBean> _result = new ArrayList<WebViewBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WebViewBean _item_1;
                _item_1 = new WebViewBean();
                _item_1.id = _cursor.getInt(_cursorIndexOfId);
                _item_1.url = _cursor.getString(_cursorIndexOfUrl);
                _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item_1.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
                _item_1.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
                _item_1.dns = _cursor.getLong(_cursorIndexOfDns);
                _item_1.tcp = _cursor.getLong(_cursorIndexOfTcp);
                _item_1.ssl = _cursor.getLong(_cursorIndexOfSsl);
                _item_1.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
                _item_1.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                _item_1.contentType = _cursor.getString(_cursorIndexOfContentType);
                _item_1.blankTime = _cursor.getLong(_cursorIndexOfBlankTime);
                _item_1.netType = _cursor.getInt(_cursorIndexOfNetType);
                _item_1.resource = _cursor.getString(_cursorIndexOfResource);
                _item_1.redirect = _cursor.getLong(_cursorIndexOfRedirect);
                _item_1.dom = _cursor.getLong(_cursorIndexOfDom);
                _item_1.resourceTime = _cursor.getLong(_cursorIndexOfResourceTime);
                _result.add(_item_1);
            }
            // The order follows whatever SQLite returns, since the query has no ORDER BY; callers
            // should not rely on it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        // count(1) always yields exactly one row holding the row total.
        final String _sql = "SELECT count(1) FROM WebViewBean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _result = 0;
            // moveToFirst fails only if no row came back; the result then stays 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
