package com.oblatia.framework.protocol.impl;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.DauController;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.Protocol;

import java.util.HashMap;
import java.util.UUID;

/**
 * The framework's statistics behind the "IStat_Key" protocol: analytics events, the
 * install/first-open report, and the id of this run of the app (sent with each api request).
 */
@Protocol("IStat_Key")
public class IStatImpl {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public void onAppCreateGa() {
        DauController.getInstance().onAppCreate();
    }

    public void onEventGa(String path, HashMap<String, Object> params) {
        GaController.getInstance(AppContext.getContext()).sendEvent(path, params);
    }

    public void onEventApm(String path, HashMap<String, Object> params) {
        GaController.getInstance(AppContext.getContext()).sendEvent(path, params);
    }

    public void onEventUmeng(String event, HashMap<String, Object> params) {
        EventTracker.trackEventObjects(AppContext.getContext(), event,
                params == null ? new HashMap<String, Object>() : params);
    }

    public String getSessionId() {
        return SESSION_ID;
    }
}
