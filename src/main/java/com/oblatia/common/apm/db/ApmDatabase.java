/*
 * Declares the Room database over seven entity tables, one per class in the entities list, at
 * schema version 9, with schema export turned off. Callers reach each table only through the
 * abstract DAO accessors, which ApmDatabase_Impl implements.
 */
package com.oblatia.common.apm.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.oblatia.common.apm.db.dbpref.DbBean;
import com.oblatia.common.apm.db.eventpref.EventBean;
import com.oblatia.common.apm.db.exception.ExceptionBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.db.networkpref.HttpDao;
import com.oblatia.common.apm.db.patchpref.PatchBean;
import com.oblatia.common.apm.db.uipref.UIBean;
import com.oblatia.common.apm.db.webperf.WebViewBean;
import com.oblatia.common.apm.db.webperf.WebViewBeanDao;
import com.oblatia.common.apm.db.dbpref.DbDao;
import com.oblatia.common.apm.db.uipref.UiDao;
import com.oblatia.common.apm.db.exception.ExceptionDao;
import com.oblatia.common.apm.db.patchpref.PatchDao;
import com.oblatia.common.apm.db.eventpref.EventDao;

/**
 * The version here must stay equal to the version the implementation passes to its open helper
 * delegate (9).
 */
@Database(entities = {HttpBean.class, WebViewBean.class, DbBean.class, UIBean.class, ExceptionBean.class, PatchBean.class, EventBean.class}, version = 9, exportSchema = false)
public abstract class ApmDatabase extends RoomDatabase {

    public abstract HttpDao networkDao();

    public abstract WebViewBeanDao webViewDao();

    public abstract DbDao dbDao();

    public abstract UiDao uiDao();

    public abstract ExceptionDao exceptionDao();

    public abstract PatchDao patchDao();

    public abstract EventDao eventDao();
}
