package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.http.host.ApiBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events: each event is posted to the analytics host (the test host in
 * the test environment) at its path, when the statistics config allows the path.
 */
public class GaController {

    public static final String TAG = "GaController";

    static final int METHOD_POST = 1;

    private static volatile GaController instance;

    private final Context context;
    private GaConfig statConfig = new GaConfig();

    private GaController(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static GaController getInstance(Context context) {
        if (instance == null) {
            synchronized (GaController.class) {
                if (instance == null) {
                    instance = new GaController(context);
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public GaConfig getStatConfig() {
        return statConfig;
    }

    public void setStatConfig(GaConfig config) {
        if (config != null) {
            statConfig = config;
        }
    }

    /**
     * Queues the event; it is sent off the caller's thread.
     */
    public void sendEvent(String path, Map<String, ?> params) {
        if (!statConfig.isPathAllowed(path)) {
            return;
        }
        HashMap<String, Object> attributes = new HashMap<>();
        if (params != null) {
            attributes.putAll(params);
        }
        ApiBase api = new ApiBase(GaConstant.getHost(context, false) + path, METHOD_POST);
        PostHelper.requestAsync(context, api, attributes);
    }

    /** A page (a fragment) came on screen: the "/page_show" event with the page's attributes. */
    public void onFragmentShown(Map<String, ?> params) {
        sendEvent("/page_show", params);
    }

    /** A page (a fragment) left the screen: the "/page_hide" event with the page's attributes. */
    public void onFragmentHidden(Map<String, ?> params) {
        sendEvent("/page_hide", params);
    }

    /** Whether the GA requests carry the device identifiers in their headers (GaConfig). */
    public boolean isHeaderOptDisabled() {
        return statConfig.headerOptDisabled;
    }

    /**
     * Reports an uncaught exception's stack trace (CrashHandler) as the "/crash" event.
     */
    public void reportCrash(String trace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trace", trace);
        sendEvent("/crash", params);
    }
}
