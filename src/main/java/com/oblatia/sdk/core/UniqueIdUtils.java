/*
 * Dispatches on the DEVICES_INFO kind to the matching DeviceUtils getter. A null context or kind
 * returns "" before DeviceUtils is called, and ANDROID_ID is served by the default branch.
 */
package com.oblatia.sdk.core;

import android.content.Context;

/**
 * Reads one of the device ids by kind.
 */
public class UniqueIdUtils {

    public enum DEVICES_INFO {
        IMEI, MAC, ANDROID_ID
    }

    public static String getDeviceInfo(Context context, DEVICES_INFO info) {
        if (context == null || info == null) {
            return "";
        }
        switch (info) {
            case IMEI:
                return DeviceUtils.getImei(context);
            case MAC:
                return DeviceUtils.getMacAddress(context);
            default:
                return DeviceUtils.getAndroidId(context);
        }
    }
}
