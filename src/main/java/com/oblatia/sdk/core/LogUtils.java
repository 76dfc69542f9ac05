/*
 * Every method here ends in LogUtil.println with a fixed android.util.Log priority; the
 * tag-and-message forms pass a null throwable, and only the Throwable forms hand the throwable on.
 * Many names are aliases of one another, so choose by priority rather than by name.
 */
package com.oblatia.sdk.core;

import android.util.Log;

/**
 * The second logging front of the sdk; it writes through LogUtil, so LogUtil.setEnabled governs
 * both.
 */
public class LogUtils {

    /**
     * v, verbose and trace are interchangeable: all three send VERBOSE with the caller's tag.
     */
    public static void v(String tag, String msg) {
        LogUtil.println(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        LogUtil.println(Log.VERBOSE, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        LogUtil.println(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    /**
     * The message-only forms here, and log(String), print and warn, use LogUtil.TAG as the tag.
     */
    public static void debug(String msg) {
        LogUtil.println(Log.DEBUG, LogUtil.TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    public static void log(String msg) {
        LogUtil.println(Log.DEBUG, LogUtil.TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogUtil.println(Log.DEBUG, tag, msg, null);
    }

    public static void print(String msg) {
        LogUtil.println(Log.DEBUG, LogUtil.TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        LogUtil.println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogUtil.println(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        LogUtil.println(Log.INFO, tag, msg, null);
    }

    public static void warn(String msg) {
        LogUtil.println(Log.WARN, LogUtil.TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        LogUtil.println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        LogUtil.println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        // A null throwable logs an empty message. A throwable whose getMessage is null logs the
        // word "null", because String.valueOf turns a null reference into that text.
        LogUtil.println(Log.ERROR, tag, t == null ? "" : String.valueOf(t.getMessage()), t);
    }

    /**
     * logError and logException both delegate to error(String, Throwable), so the same message
     * rules apply.
     */
    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
