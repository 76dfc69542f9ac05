package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * What a database is: its name and version, the entity classes whose tables it creates, the
 * authority its content provider serves it under (null for none) and how it upgrades.
 */
public abstract class DaoConfig {

    private final Context context;
    private String dbName;
    private int dbVersion = 1;

    public DaoConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract String getAuthority();

    public abstract Class<?>[] getAllTableClassList();

    public abstract void onUpgrade(DatabaseManager databaseManager, int oldVersion, int newVersion);

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }
}
