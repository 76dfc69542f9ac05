package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.HostConfig;

/**
 * The shop's server address. init(Context) keeps the context that the environment is read from;
 * init() then picks the base URL for that environment (the test host in the test environment),
 * with the host setting put in its place when one is given.
 */
public class ApiConstants {

    private static final String API_URL = "https://api.shop.example/";
    private static final String TEST_URL = "https://test-center.shop.example/";

    /** Base URL that relative shop paths are joined to; ends with "/". */
    public static String BASE_URL = HostConfig.applyHostSetting(API_URL);

    private static Context context;

    public static void init(Context context) {
        ApiConstants.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init() {
        String url = context != null && isTestEnv(context) ? TEST_URL : API_URL;
        BASE_URL = HostConfig.applyHostSetting(url);
        if (!BASE_URL.endsWith("/")) {
            BASE_URL = BASE_URL + "/";
        }
    }

    public static boolean isTestEnv(Context context) {
        return ConfigManager.getInstance(context).isTestEnv();
    }

    public static boolean isDebugMode(Context context) {
        return ConfigManager.getInstance(context).isDebugMode();
    }
}
