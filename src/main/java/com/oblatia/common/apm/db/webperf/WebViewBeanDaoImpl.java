package com.oblatia.common.apm.db.webperf;

import android.database.Cursor;

import androidx.b.a.h;
import androidx.room.RoomDatabase;
import androidx.room.c.b_2;
import androidx.room.c.c;
import androidx.room.c.g;
import androidx.room.c_2;
import androidx.room.m;
import androidx.room.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-generated implementation of WebViewBeanDao; column positions in the SQL must match the bind
 * indices and cursor lookups below.
 */
public final class WebViewBeanDaoImpl implements WebViewBeanDao {
    private final RoomDatabase __db;

    private final c_2<WebViewBean> __insertionAdapterOfWebViewBean;

    private final androidx.room.b_2<WebViewBean> __deletionAdapterOfWebViewBean;

    private final r __preparedStmtOfDeleteAll;

    public WebViewBeanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebViewBean = new c_2<WebViewBean>(__db) {
            @Override
            public String a() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id; a
                // nonzero id is inserted as given and aborts on a duplicate.
                return "INSERT OR ABORT INTO `WebViewBean` (`id`,`url`,`startTime`,`endTime`,`totalMills`,`firstPkg`,`dns`,`tcp`,`ssl`,`httpCode`,`errorCode`,`contentType`,`blankTime`,`netType`,`resource`,`redirect`,`dom`,`resourceTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(h stmt, WebViewBean value) {
                // Bind index 1 matches the first column `id`; each later index follows the column
                // list in the INSERT text.
                stmt.a(1, value.id);
                // Null strings are bound as SQL NULL instead of being passed to the string binder.
                if (value.url == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.url);
                }
                stmt.a(3, value.startTime);
                stmt.a(4, value.endTime);
                stmt.a(5, value.totalMills);
                stmt.a(6, value.firstPkg);
                stmt.a(7, value.dns);
                stmt.a(8, value.tcp);
                stmt.a(9, value.ssl);
                stmt.a(10, value.httpCode);
                stmt.a(11, value.errorCode);
                if (value.contentType == null) {
                    stmt.a(12);
                } else {
                    stmt.a(12, value.contentType);
                }
                stmt.a(13, value.blankTime);
                stmt.a(14, value.netType);
                if (value.resource == null) {
                    stmt.a(15);
                } else {
                    stmt.a(15, value.resource);
                }
                stmt.a(16, value.redirect);
                stmt.a(17, value.dom);
                stmt.a(18, value.resourceTime);
            }
        };
        this.__deletionAdapterOfWebViewBean = new androidx.room.b_2<WebViewBean>(__db) {
            @Override
            public String a() {
                // Deletes by primary key only; a bean with an id not in the table removes nothing.
                return "DELETE FROM `WebViewBean` WHERE `id` = ?";
            }

            @Override
            public void a(h stmt, WebViewBean value) {
                stmt.a(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new r(__db) {
            @Override
            public String a() {
                return "DELETE FROM WebViewBean";
            }
        };
    }

    @Override
    public void insertAll(WebViewBean... users) {
        // Each write runs inside a transaction; the commit call happens only when the write
        // returns normally, and the finally block always ends the transaction, so a failure rolls
        // it back.
        __db.j();
        __db.k();
        try {
            __insertionAdapterOfWebViewBean.a(users);
            __db.o();
        } finally {
            __db.l();
        }
    }

    @Override
    public void insert(WebViewBean user) {
        __db.j();
        __db.k();
        try {
            __insertionAdapterOfWebViewBean.a(user);
            __db.o();
        } finally {
            __db.l();
        }
    }

    @Override
    public void delete(WebViewBean user) {
        __db.j();
        __db.k();
        try {
            __deletionAdapterOfWebViewBean.a(user);
            __db.o();
        } finally {
            __db.l();
        }
    }

    @Override
    public void deleteAll() {
        __db.j();
        // The prepared statement is acquired before the transaction and released in finally so it
        // can be reused by later calls.
        final h _stmt = __preparedStmtOfDeleteAll.c();
        __db.k();
        try {
            _stmt.b();
            __db.o();
        } finally {
            __db.l();
            __preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public List<WebViewBean> getAll() {
        final String _sql = "SELECT * FROM WebViewBean";
        final m _statement = m.a(_sql, 0);
        __db.j();
        // Column indexes are looked up by name, so this works with whatever column order the table
        // has.
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
            final int _cursorIndexOfStartTime = b_2.b(_cursor, "startTime");
            final int _cursorIndexOfEndTime = b_2.b(_cursor, "endTime");
            final int _cursorIndexOfTotalMills = b_2.b(_cursor, "totalMills");
            final int _cursorIndexOfFirstPkg = b_2.b(_cursor, "firstPkg");
            final int _cursorIndexOfDns = b_2.b(_cursor, "dns");
            final int _cursorIndexOfTcp = b_2.b(_cursor, "tcp");
            final int _cursorIndexOfSsl = b_2.b(_cursor, "ssl");
            final int _cursorIndexOfHttpCode = b_2.b(_cursor, "httpCode");
            final int _cursorIndexOfErrorCode = b_2.b(_cursor, "errorCode");
            final int _cursorIndexOfContentType = b_2.b(_cursor, "contentType");
            final int _cursorIndexOfBlankTime = b_2.b(_cursor, "blankTime");
            final int _cursorIndexOfNetType = b_2.b(_cursor, "netType");
            final int _cursorIndexOfResource = b_2.b(_cursor, "resource");
            final int _cursorIndexOfRedirect = b_2.b(_cursor, "redirect");
            final int _cursorIndexOfDom = b_2.b(_cursor, "dom");
            final int _cursorIndexOfResourceTime = b_2.b(_cursor, "resourceTime");
            // Each row becomes a new WebViewBean; an empty table yields an empty list, never null.
            final List<WebViewBean> _result = new ArrayList<WebViewBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WebViewBean _item;
                _item = new WebViewBean();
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
            // Cursor and statement are released even when reading a row throws.
            _cursor.close();
            _statement.a();
        }
    }

    @Override
    public List<WebViewBean> getByIds(int[] ids) {
        // The IN list gets one placeholder per id, so an id array of length 3 produces "IN
        // (?,?,?)" with 3 bound arguments.
        StringBuilder _stringBuilder = g.a();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM WebViewBean WHERE id IN (");
        final int _inputSize = ids.length;
        g.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final m _statement = m.a(_sql, _argCount);
        int _argIndex = 1;
        // Placeholders are 1-based, so binding starts at index 1.
        for (int _item : ids) {
            _statement.a(_argIndex, _item);
            _argIndex++;
        }
        __db.j();
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
            final int _cursorIndexOfStartTime = b_2.b(_cursor, "startTime");
            final int _cursorIndexOfEndTime = b_2.b(_cursor, "endTime");
            final int _cursorIndexOfTotalMills = b_2.b(_cursor, "totalMills");
            final int _cursorIndexOfFirstPkg = b_2.b(_cursor, "firstPkg");
            final int _cursorIndexOfDns = b_2.b(_cursor, "dns");
            final int _cursorIndexOfTcp = b_2.b(_cursor, "tcp");
            final int _cursorIndexOfSsl = b_2.b(_cursor, "ssl");
            final int _cursorIndexOfHttpCode = b_2.b(_cursor, "httpCode");
            final int _cursorIndexOfErrorCode = b_2.b(_cursor, "errorCode");
            final int _cursorIndexOfContentType = b_2.b(_cursor, "contentType");
            final int _cursorIndexOfBlankTime = b_2.b(_cursor, "blankTime");
            final int _cursorIndexOfNetType = b_2.b(_cursor, "netType");
            final int _cursorIndexOfResource = b_2.b(_cursor, "resource");
            final int _cursorIndexOfRedirect = b_2.b(_cursor, "redirect");
            final int _cursorIndexOfDom = b_2.b(_cursor, "dom");
            final int _cursorIndexOfResourceTime = b_2.b(_cursor, "resourceTime");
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
            return _result;
        } finally {
            _cursor.close();
            _statement.a();
        }
    }

    @Override
    public int count4() {
        final String _sql = "SELECT count(1) FROM WebViewBean";
        final m _statement = m.a(_sql, 0);
        __db.j();
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
            int _result = 0;
            // count(1) always returns a row; the 0 default only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.a();
        }
    }
}
