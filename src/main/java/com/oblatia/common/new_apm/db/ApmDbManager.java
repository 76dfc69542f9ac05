/*
 * Keeps one process-wide Room database file and hands out its DAO, with helpers to wipe the table
 * and to test for zero rows.
 */
package com.oblatia.common.new_apm.db;

import android.content.Context;

import androidx.room.Room;

public class ApmDbManager {
    private static final String DATABASE_NAME = "apm_new.db";
    private final ApmDatabase database;
    private static ApmDbManager instance;

    /**
     * Only the first caller's context builds the database; contexts passed on later calls are
     * ignored.
     */
    public static synchronized ApmDbManager getInstance(Context context) {
        if (null == instance) {
            instance = new ApmDbManager(context);
        }
        return instance;
    }

    private ApmDbManager(Context context) {
        // allowMainThreadQueries lets DAO calls run on the UI thread instead of throwing there.
        database = Room.databaseBuilder(context, ApmDatabase.class, DATABASE_NAME).allowMainThreadQueries().build();
    }

    public ApmDao getDao() {
        return database.getApmDao();
    }

    public ApmDatabase getDatabase() {
        return database;
    }

    public void clearAll() {
        getDao().deleteAll();
    }

    // 数据库是否为空
    public boolean isEmpty() {
        // A failed count leaves count at 0, so an error is reported as an empty database.
        int count = 0;
        try {
            count = getDao().count();
        } catch (Exception ignore) {
        }
        return count == 0;
    }
}
