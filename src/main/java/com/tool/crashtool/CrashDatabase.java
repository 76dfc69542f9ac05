/*
 * Keeps a SQLite log of crash texts in crashTable of crash_db.db, one row per insert, tagged with
 * the version code from ToolUtil2. It counts the rows that hold a given text, so a caller can tell
 * how often the same crash has come back.
 */
package com.tool.crashtool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "crash_db.db";
    private static final String TABLE_NAME = "crashTable";
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + " (id integer primary key autoincrement,crash_msg text,appVersion text)";

    public CrashDatabase() {
        // ToolUtil2.context is read at construction, so it must be set before this helper is
        // built.
        super(ToolUtil2.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only calls needUpgrade and leaves the table as it is. With the version fixed at 1, no
        // upgrade path is reached.
        sqLiteDatabase.needUpgrade(newVersion);
    }

    public void insert(String crashMsg) {
        if (getReadableDatabase().isOpen()) {
            ContentValues values = new ContentValues();
            values.put("crash_msg", crashMsg);
            values.put("appVersion", ToolUtil2.getVersionCode());
            getWritableDatabase().insert(TABLE_NAME, "", values);
        }
    }

    public int selectCount(String crashMsg) {
        if (getReadableDatabase().isOpen()) {
            // Matches the text exactly, so two traces that differ by one character are counted
            // apart. Returns 0 when the database is not open.
            Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{"crash_msg"},
                    "crash_msg = ?", new String[]{crashMsg}, null, null, null);
            int result = cursor.getCount();
            cursor.close();
            return result;
        }
        return 0;
    }

}
