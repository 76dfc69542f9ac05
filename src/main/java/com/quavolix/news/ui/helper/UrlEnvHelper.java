/*
 * Appends an env query parameter to a URL, naming the app's configured environment.
 */
package com.quavolix.news.ui.helper;

import android.content.Context;

import com.quavolix.news.util.NewsUtils;
import com.oblatia.framework.config.ConfigManager;

public class UrlEnvHelper {
    public static String appendEnvParam(Context context, String url) {
        ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();
        String envValue = "";
        // TEST, PRODUCT and PRE_PRODUCT map to fixed values. Any other environment leaves envValue
        // as initialized, and the parameter is still appended.
        switch (env) {
            case TEST:
                envValue = "test";
                break;
            case PRODUCT:
                envValue = "prod";
                break;
            case PRE_PRODUCT:
                envValue = "yf";
                break;
            default:
                break;
        }
        return NewsUtils.appendQueryParam(url, "env", envValue);
    }
}
