package com.oblatia.framework.ui.gaswitch;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.storage.ConfigStore;

import java.util.HashMap;

/**
 * Reports the logged-in user's personalised-recommendation switch to the analytics
 * ("/recommend_switch", status 0 off / 1 on) when it differs from the state last reported.
 */
public class GaSwitchManager {
    static final String EVENT_PATH = "/recommend_switch";
    private static final String KEY_LAST = "ga_recommend_switch_closed";

    private static final GaSwitchManager instance = new GaSwitchManager();

    public static GaSwitchManager getInstance() {
        return instance;
    }

    /** closed: the user has turned personalised recommendations off. */
    public void report(boolean closed) {
        if (AppContext.getContext() == null) {
            return;
        }
        String state = closed ? "closed" : "open";
        if (state.equals(ConfigStore.getString(KEY_LAST, AppContext.getContext()))) {
            return;
        }
        ConfigStore.putString(KEY_LAST, state, AppContext.getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", closed ? 0 : 1);
        GaController.getInstance(AppContext.getContext()).sendEvent(EVENT_PATH, params);
    }
}
