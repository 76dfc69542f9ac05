/*
 * Lazily builds one shared ContentProviderDAO for the process, from the app context and the
 * database authority returned by a protocol stub. Double-checked locking means concurrent first
 * callers construct it only once. If construction throws, the error is printed, null is returned,
 * and the next call tries again.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.sdk.common.database.ContentProviderDAO;

public class DatabaseHolder {
    /**
     * Marked volatile so any thread that reads a non-null value outside the lock also sees a fully
     * built DAO.
     */
    private static volatile ContentProviderDAO instance;

    public static ContentProviderDAO getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    try {
                        instance = new ContentProviderDAO(PregnancyToolApp.getContext(), ProtocolInterpreter
                                .getDefault()
                                .create(PregnancyTool2SeeyouStub.class)
                                .getDatabaseAuthority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }
}
