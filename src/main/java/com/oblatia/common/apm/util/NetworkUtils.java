package com.oblatia.common.apm.util;

import android.content.Context;

import com.oblatia.common.apm.device.NetworkUtil;

/**
 * The APM network checks ({@link NetworkUtil}) under the names some callers use.
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.hasNetworkConnection(context);
    }
}
