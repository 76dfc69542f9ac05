/*
 * Opens and upgrades one named SQLite database described by a DaoConfig, keeping one manager per
 * database name for the process. The SQLiteOpenHelper built in the constructor creates a table for
 * each configured entity class on first open and hands version changes to the config's onUpgrade.
 * During that callback getDatabase returns the database being upgraded, so upgrade code can work
 * on it through this manager.
 */
package com.oblatia.sdk.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One database described by a DaoConfig: open() creates the tables of its classes and runs its
 * onUpgrade when the version rises. Instances are kept by database name.
 */
public class DatabaseManager {

    /**
     * Guarded by the static synchronized methods; a second config with a name already present gets
     * the existing manager, and that config is not used.
     */
    private static final Map<String, DatabaseManager> INSTANCES = new HashMap<String, DatabaseManager>();

    private final DaoConfig config;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase upgradingDb;

    private DatabaseManager(DaoConfig config) {
        this.config = config;
        this.helper = new SQLiteOpenHelper(config.getContext(), config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Class<?>[] tables = DatabaseManager.this.config.getAllTableClassList();
                if (tables != null) {
                    for (Class<?> table : tables) {
                        db.execSQL(TableInfo.of(table).createSql());
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Calling getWritableDatabase from inside onUpgrade fails as a recursive open, so
                // the open database is exposed here for the length of the callback.
                upgradingDb = db;
                try {
                    DatabaseManager.this.config.onUpgrade(DatabaseManager.this, oldVersion, newVersion);
                } finally {
                    upgradingDb = null;
                }
            }
        };
    }

    public static synchronized DatabaseManager getInstance(DaoConfig config) {
        DatabaseManager manager = INSTANCES.get(config.getDbName());
        if (manager == null) {
            manager = new DatabaseManager(config);
            INSTANCES.put(config.getDbName(), manager);
        }
        return manager;
    }

    /** The manager opened under that name, or null. */
    public static synchronized DatabaseManager getInstanceByName(String dbName) {
        return INSTANCES.get(dbName);
    }

    public DatabaseManager open() {
        // Table creation or upgrade runs here, on the first open.
        helper.getWritableDatabase();
        return this;
    }

    public SQLiteDatabase getDatabase() {
        SQLiteDatabase db = upgradingDb;
        if (db != null) {
            return db;
        }
        return helper.getWritableDatabase();
    }

}
