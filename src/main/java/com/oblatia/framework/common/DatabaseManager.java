/*
 * Wraps the SDK database manager of the same name for one database name and version. The
 * constructor builds a DaoConfig with no authority, no table classes and an empty upgrade step,
 * then opens the SDK instance at once. createDao later finds that instance by name and wraps its
 * database in a DaoImpl. The constructor must therefore have run for the same name first.
 */
package com.oblatia.framework.common;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DaoConfig;
import com.oblatia.sdk.common.database.DaoImpl;

public class DatabaseManager {
    private String dbName;
    private int dbVersion;
    private DaoConfig helper;

    public DatabaseManager(Context context, String dbName, int dbVersion) {
        this.dbName = dbName;
        this.dbVersion = dbVersion;

        this.helper = new DaoConfig(context) {
            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[0];
            }

            @Override
            public void onUpgrade(com.oblatia.sdk.common.database.DatabaseManager databaseManager, int oldVersion, int newVersion) {
            }
        };
        this.helper.setDbName(dbName);
        this.helper.setDbVersion(dbVersion);

        // 提前创建
        com.oblatia.sdk.common.database.DatabaseManager.getInstance(helper).open();
    }

    public BaseDAO createDao() {
        return new DaoImpl(com.oblatia.sdk.common.database.DatabaseManager.getInstanceByName(dbName).getDatabase());
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public DaoConfig getDatabase() {
        return helper;
    }
}
