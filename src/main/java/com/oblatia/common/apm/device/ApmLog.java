/*
 * Passes APM messages to LogUtil under the one tag ApmTag.
 */
package com.oblatia.common.apm.device;

import com.oblatia.sdk.core.LogUtil;

/**
 * The APM log, under one tag.
 */
public class ApmLog {
    static final String TAG = "ApmTag";

    public static void log(String message) {
        LogUtil.log(TAG, message);
    }

    public static void d(String message) {
        LogUtil.d(TAG, message);
    }

    /**
     * Same call as d: both log at debug level.
     */
    public static void debug(String message) {
        LogUtil.d(TAG, message);
    }

    public static void info(String message) {
        LogUtil.info(TAG, message);
    }

    public static void error(String message) {
        LogUtil.e(TAG, message);
    }
}
