/*
 * Owns the one Room database of monitoring records and hands out its per-table DAOs. getInstance
 * builds it once under the database name below, and every DAO getter delegates to that shared
 * instance. clearAll and isEmpty fan out across the seven record tables. The get...Rows methods
 * read a whole table, flatten each record through BaseBean.getData and cap the result at 5000
 * rows.
 */
package com.oblatia.common.apm.db;

import android.content.Context;

import androidx.room.Room;

import com.oblatia.common.apm.db.dbpref.DbDao;
import com.oblatia.common.apm.db.eventpref.EventDao;
import com.oblatia.common.apm.db.exception.ExceptionDao;
import com.oblatia.common.apm.db.networkpref.HttpDao;
import com.oblatia.common.apm.db.patchpref.PatchDao;
import com.oblatia.common.apm.db.uipref.UiDao;
import com.oblatia.common.apm.db.webperf.WebViewBeanDao;
import com.oblatia.common.apm.device.ApmLog;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    public static final int TYPE_ALL = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_DB = 3;
    public static final int TYPE_WEBPERF = 4;
    public static final int TYPE_EXCEPTION = 5;
    public static final int TYPE_UI = 6;
    public static final int TYPE_PATCH = 7;
    private static DbManager instance;
    /**
     * Built once in the constructor and shared by every DAO getter below.
     */
    private final ApmDatabase database;

    /**
     * Lazily creates the instance under the class lock, so only one database object is ever built
     * even when several threads call this at the same time for the first time.
     */
    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public static int[] DEFAULT_TYPES = new int[]{
            TYPE_ALL,
            TYPE_NETWORK,
            TYPE_DB
    };
    private static final String DATABASE_NAME = "apm_oblatia.db";

    /**
     * allowMainThreadQueries lets Room run these DAO calls on the UI thread without throwing, so
     * callers are not forced onto a background thread.
     */
    private DbManager(Context context) {
        database = Room.databaseBuilder(context, ApmDatabase.class,
                DATABASE_NAME).allowMainThreadQueries().build();
    }

    public ApmDatabase getDatabase() {
        return database;
    }

    public HttpDao getNetworkPrefDao() {
        return database.networkDao();
    }

    public DbDao getDbPrefDao() {
        return database.dbDao();
    }

    public WebViewBeanDao getWebPerfDao() {
        return database.webViewDao();
    }

    public ExceptionDao getExceptionDao() {
        return database.exceptionDao();
    }

    public UiDao getUiPrefDao() {
        return database.uiDao();
    }

    public PatchDao getPatchPrefDao() {
        return database.patchDao();
    }

    public EventDao getEventPrefDao() {
        return database.eventDao();
    }

    /**
     * Each deleteAll runs in its own transaction, so if one throws, the tables cleared before it
     * stay cleared and the later ones are left untouched.
     */
    public void clearAll() {
        getNetworkPrefDao().deleteAll();
        getWebPerfDao().deleteAll();
        getDbPrefDao().deleteAll();
        getUiPrefDao().deleteAll();
        getExceptionDao().deleteAll();
        getPatchPrefDao().deleteAll();
        getEventPrefDao().deleteAll();
    }

    public boolean isEmpty() {
        int i = 0;
        // i is assigned only after all seven counts succeed; if any of them throws, the exception
        // is swallowed, i stays 0 and the method reports empty.
        try {
            i = getNetworkPrefDao().count() + getWebPerfDao().count() + getDbPrefDao().count()
                    + getUiPrefDao().count() + getExceptionDao().count() + getPatchPrefDao().count() + getEventPrefDao().count();
            ApmLog.log("数据库总条数： " + i);
        } catch (Exception e) {
        }
        return i == 0;
    }

    public ArrayList<Object[]> getNetworkRows() {
        return toRows(getNetworkPrefDao().getAll());
    }

    public ArrayList<Object[]> getWebPerfRows() {
        return toRows(getWebPerfDao().getAll());
    }

    public ArrayList<Object[]> getDbRows() {
        return toRows(getDbPrefDao().getAll());
    }

    public ArrayList<Object[]> getExceptionRows() {
        return toRows(getExceptionDao().getAll());
    }

    public ArrayList<Object[]> getUiPrefRows() {
        return toRows(getUiPrefDao().getAll());
    }

    public ArrayList<Object[]> getPatchPrefRows() {
        return toRows(getPatchPrefDao().getAll());
    }

    public ArrayList<Object[]> getEventRows() {
        return toRows(getEventPrefDao().getAll());
    }

    /**
     * Converts each record to its column array, which leaves out id, in the order the query
     * returned them; a null list yields an empty result. The whole table is read and converted
     * before trimming.
     */
    private ArrayList<Object[]> toRows(List<? extends BaseBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<Object[]> rows = new ArrayList<>();
        for (BaseBean item : list) {
            rows.add(item.getData());
        }
        trimToLimit(rows);
        return rows;
    }

    // keeps at most the first 5000 rows
    private void trimToLimit(List<Object[]> rows) {
        if (rows.size() > 5000) {
            // subList is a view, so clearing it removes those entries from rows itself; with 5200
            // rows, indexes 5000 to 5199 are dropped and 5000 remain.
            rows.subList(5000, rows.size()).clear();
        }
    }

}
