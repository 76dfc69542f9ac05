package com.oblatia.app.aspectj;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

/**
 * Switches and report sinks of the AspectJ privacy hooks: whether the user has accepted the
 * privacy agreement (saved by the start screen under "agree_version"), whether the hooks run in a
 * test build, and where test reports go (the log; the test trackers are not reachable here).
 */
public class AspectjController {
    public static final AspectjController INSTANCE = new AspectjController();

    private static final String TAG = "AspectjController";

    private AspectjController() {
    }

    /**
     * True once the privacy agreement was accepted (the version the start screen stores).
     */
    public boolean isAcceptFirstStartApp() {
        return AppContext.getContext() != null && AppPrefs.prefs.isAgreed();
    }

    public boolean isTest() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ConfigManager configManager = ConfigManager.getInstance(context);
        return configManager.isTestEnvironment() || configManager.isDebugEnvironment();
    }

    /**
     * Requests made while no screen is open are reported in test builds.
     */
    public boolean isReportApplicationHttp() {
        return isTest();
    }

    /**
     * URLs that may be requested before the first screen: the log and report endpoints.
     */
    public boolean isWhiteUrl(String url) {
        return url == null || url.contains("/log") || url.contains("/report");
    }

    public void sendToTapd(String json, int type) {
        LogUtil.e(TAG, "report type " + type + ": " + json);
    }

    public void sendToMonitor(JSONArray records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "stack records: " + records.toJSONString());
    }
}
