/*
 * Sends debug, info and error lines to LogUtil.println at the matching android.util.Log priority.
 * logException logs the throwable's message, or an empty message for a null throwable, and passes
 * the throwable on.
 */
package com.oblatia.sdk.core;

import android.util.Log;

/**
 * Another logging front, writing through LogUtil.
 */
public class Logger {

    public static void log(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        LogUtil.println(Log.INFO, tag, msg, null);
    }

    public static void logException(String tag, Throwable t) {
        LogUtil.println(Log.ERROR, tag, t == null ? "" : String.valueOf(t.getMessage()), t);
    }
}
