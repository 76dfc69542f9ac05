/*
 * Each handle method tags a sensitive call with one of the five type codes and passes it to
 * report. report builds one JSON record of class, method, an optional argument and stack, and
 * hands its text to the sync controller's addStackInfo. isHitDeviceInfo is a separate check a
 * caller can make to decide whether a method name counts as a device-identity read.
 */
package com.oblatia.app.aspectj;

import org.json.JSONObject;

/**
 * Records which class and method reached a privacy-sensitive call (device info, location, content
 * provider, HTTP, third-party SDK init) and queues the record in {@link AspectjSyncController}.
 */
public class AspectjLogController {
    public static final AspectjLogController INSTANCE = new AspectjLogController();

    public static final int TYPE_DEVICE_INFO = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_CONTENT_PROVIDER = 3;
    public static final int TYPE_HTTP = 4;
    public static final int TYPE_THIRD_SDK = 5;

    /** Methods that read the device's identity; apps in the background may not call them. */
    private static final String[] DEVICE_INFO_METHODS = {
            "getDeviceId", "getImei", "getMeid", "getSubscriberId", "getSimSerialNumber",
            "getLine1Number", "getMacAddress", "getHardwareAddress", "getSSID", "getBSSID",
            "getAndroidId", "getImsi", "getIMEI", "getImeiNew", "getDeviceIdForGeneral"
    };

    private AspectjLogController() {
    }

    /**
     * Matches on the method name alone, ignoring case; className is never consulted. A null name
     * returns false, as does any name not in the list, such as getPackageName.
     */
    public boolean isHitDeviceInfo(String funcName, String className) {
        if (funcName == null) {
            return false;
        }
        for (String method : DEVICE_INFO_METHODS) {
            if (method.equalsIgnoreCase(funcName)) {
                return true;
            }
        }
        return false;
    }

    public void handleLogReport(String className, String funcName, String stack) {
        report(TYPE_DEVICE_INFO, className, funcName, null, stack);
    }

    public void handleLocationReport(String className, String funcName, String stack) {
        report(TYPE_LOCATION, className, funcName, null, stack);
    }

    public void handleContentProviderReport(String uri, String className, String funcName, String stack) {
        report(TYPE_CONTENT_PROVIDER, className, funcName, uri, stack);
    }

    /**
     * HTTP records carry the URL as arg and an empty string as the stack, since no stack is
     * gathered for them.
     */
    public void handleHttpReport(String className, String funcName, String url) {
        report(TYPE_HTTP, className, funcName, url, "");
    }

    public void handleThirdSDKReport(String className, String funcName, String stack) {
        report(TYPE_THIRD_SDK, className, funcName, null, stack);
    }

    /**
     * arg is put only when non-null, so device, location and SDK records have no arg key. With
     * org.json, putting a null className, funcName or stack removes that key rather than storing
     * null. An exception from building the JSON or from addStackInfo is printed instead of being
     * thrown back into the hooked call.
     */
    private void report(int type, String className, String funcName, String arg, String stack) {
        try {
            JSONObject json = new JSONObject();
            json.put("className", className);
            json.put("funcName", funcName);
            if (arg != null) {
                json.put("arg", arg);
            }
            json.put("stack", stack);
            AspectjSyncController.getInstance().addStackInfo(type, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
