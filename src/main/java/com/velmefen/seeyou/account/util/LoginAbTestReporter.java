package com.velmefen.seeyou.account.util;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

/**
 * Reports the login page's A/B test steps: which login way the user checked, and a login that
 * went through.
 */
public class LoginAbTestReporter {

    private static final String EVENT = "/login_abtest";

    /** Whether this login page's steps are reported (the login page sets it). */
    public static boolean statisticsEnabled;

    public static void reportCheckLogin(int way) {
        if (!statisticsEnabled) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "check");
        params.put("way", way);
        GaController.getInstance(AppContext.getContext()).sendEvent(EVENT, params);
    }

    public static void reportLoginSuccess() {
        if (!statisticsEnabled) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "success");
        GaController.getInstance(AppContext.getContext()).sendEvent(EVENT, params);
    }
}
