/*
 * Writes crash texts with the version code from ToolUtil into the same crash_db.db file and
 * crashTable layout that CrashDatabase uses. It also counts the rows holding a given text, which
 * tells a caller how many times that exact crash has been logged.
 */
package com.tool.crashtool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "crash_db.db";
    private static final String CrashTableName = "crashTable";
    private static final String CREATE_TABLE = "create table " + CrashTableName + " (id integer primary key autoincrement,crash_msg text,appVersion text)";

    public CrashDbHelper() {
        // ToolUtil.context is captured here, so it has to be assigned before the first instance is
        // made.
        super(ToolUtil.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Alters no table and only asks needUpgrade. With the version fixed at 1, this path is not
        // reached.
        db.needUpgrade(newVersion);
    }

    public void insert(String crashMsg) {
        if (getReadableDatabase().isOpen()) {
            ContentValues values = new ContentValues();
            values.put("crash_msg", crashMsg);
            values.put("appVersion", ToolUtil.getVersionCode());
            getWritableDatabase().insert(CrashTableName, "", values);
        }
    }

    public int selectCount(String crashMsg) {
        if (getReadableDatabase().isOpen()) {
            // A full scan for exact equality. It returns 0 rather than failing when the database
            // is not open.
            Cursor cursor = getReadableDatabase().query(CrashTableName, new String[]{"crash_msg"},
                    "crash_msg = ?", new String[]{crashMsg}, null, null, null);
            int result = cursor.getCount();
            cursor.close();
            return result;
        }
        return 0;
    }

}
