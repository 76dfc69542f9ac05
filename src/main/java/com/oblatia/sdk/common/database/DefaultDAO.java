package com.oblatia.sdk.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The DAO of a module's own database, named after it (e.g. the app's package name); tables come
 * with first use. One open database per name in the process.
 */
public class DefaultDAO extends DaoImpl {

    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();

    public DefaultDAO(Context context, String name) {
        setDatabase(open(context.getApplicationContext() != null ? context.getApplicationContext() : context, name));
    }

    private static synchronized SQLiteDatabase open(Context context, String name) {
        SQLiteOpenHelper helper = HELPERS.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            HELPERS.put(name, helper);
        }
        return helper.getWritableDatabase();
    }
}
