/*
 * Keeps ad app download records in one SQLite table keyed by url. insertOrUpdate writes a record
 * and replaces any row with the same url; the two lookups read rows back by url or by package
 * name, and delete removes a row by url. Every method goes through one lazily created helper on
 * the application context. Instances therefore hold no state of their own, and all of them share
 * the same database.
 */
package com.quavolix.crsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavolix.crsdk.model.CRAppData;
import com.oblatia.framework.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad app downloads, one row per download url, in the SDK's own database (cr_download.db).
 */
public class DownLoadSqliteMananger {
    private static final String DB_NAME = "cr_download.db";
    private static final String TABLE = "cr_app_download";
    /**
     * This order matches the cursor indexes 0 to 8 read in query. Adding or moving a column means
     * changing both together.
     */
    private static final String[] COLUMNS = {"url", "package_name", "version_name", "version_code",
            "progress", "status", "error_code", "error_msg", "extend1"};

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1. SQLiteOpenHelper runs onCreate only when the database file does
            // not yet exist.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url is the primary key, so the table holds at most one row per download url. This is
            // what lets insertOrUpdate replace a row rather than add a second one.
            db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, package_name TEXT, version_name TEXT,"
                    + " version_code INTEGER, progress INTEGER, status INTEGER, error_code INTEGER, error_msg TEXT,"
                    + " extend1 TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper sHelper;

    /**
     * synchronized, so two threads cannot each create a helper. The helper keeps its opened
     * database, so repeated calls get the same connection.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new Helper(AppContext.getContext().getApplicationContext());
        }
        return sHelper.getWritableDatabase();
    }

    public List<CRAppData> getDownLoadInforByUrl(String url) {
        return query("url = ?", url);
    }

    /**
     * One package can have several rows, one for each download url, so this lookup can return more
     * than one record.
     */
    public List<CRAppData> fetchLoadInorByPackageName(String packageName) {
        return query("package_name = ?", packageName);
    }

    public void insertOrUpdate(CRAppData data) {
        ContentValues values = new ContentValues();
        values.put("url", data.url);
        values.put("package_name", data.packageName);
        values.put("version_name", data.versionName);
        values.put("version_code", data.versionCode);
        values.put("progress", data.progress);
        values.put("status", data.status);
        values.put("error_code", data.errorCode);
        values.put("error_msg", data.errorMsg);
        values.put("extend1", data.extend1);
        // CONFLICT_REPLACE removes the row that already holds this url and inserts the new one.
        // Every column is rewritten, so a null field in data replaces the stored value.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(CRAppData data) {
        if (data != null && data.url != null) {
            db().delete(TABLE, "url = ?", new String[]{data.url});
        }
    }

    private List<CRAppData> query(String selection, String arg) {
        List<CRAppData> list = new ArrayList<>();
        // A null argument returns an empty list without opening the database.
        if (arg == null) {
            return list;
        }
        Cursor cursor = db().query(TABLE, COLUMNS, selection, new String[]{arg}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                CRAppData data = new CRAppData();
                data.url = cursor.getString(0);
                data.packageName = cursor.getString(1);
                data.versionName = cursor.getString(2);
                data.versionCode = cursor.getInt(3);
                data.progress = cursor.getInt(4);
                data.status = cursor.getInt(5);
                data.errorCode = cursor.getInt(6);
                data.errorMsg = cursor.getString(7);
                data.extend1 = cursor.getString(8);
                list.add(data);
            }
        } finally {
            // The cursor is closed in finally, so it is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
