/*
 * Opens the module's database on first use and gives every caller the same DAO; getBaseDao is
 * synchronized so two first callers cannot build two DAOs.
 */
package com.oblatia.seeyoubaby.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.sdk.common.database.BaseDAO;

/**
 * The baby message module's database ("baby_message"): one DAO for its tables.
 */
public class BabyMessageDaoFactory {

    static final String DB_NAME = "baby_message";
    static final int DB_VERSION = 1;

    private BaseDAO baseDao;

    public static BabyMessageDaoFactory getInstance() {
        return Holder.instance;
    }

    public synchronized BaseDAO getBaseDao() {
        if (baseDao == null) {
            baseDao = new DatabaseManager(AppContext.getContext(), DB_NAME, DB_VERSION).createDao();
        }
        return baseDao;
    }

    /**
     * The single factory is created when Holder is first loaded by getInstance, with no lock
     * needed.
     */
    private static class Holder {
        static BabyMessageDaoFactory instance = new BabyMessageDaoFactory();
    }
}
