/*
 * Passes the share SDK's log lines on to LogUtil at debug, info, warn or error level. They go
 * under the tag "share" unless the caller gives its own; log is one more way to write a tagged
 * debug line.
 */
package com.oblatia.framework.share.sdk.utils;

import com.oblatia.sdk.core.LogUtil;

/**
 * The share sdk's log (through the app's LogUtil, tag "share" unless given).
 */
public class Logger {

    /**
     * Tag used by each overload that takes no tag of its own.
     */
    private static final String TAG = "share";

    public static void debug(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void info(String msg) {
        LogUtil.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void warn(String msg) {
        LogUtil.w(TAG, msg);
    }

    public static void error(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
