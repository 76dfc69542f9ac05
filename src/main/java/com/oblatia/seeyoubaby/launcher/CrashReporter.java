package com.oblatia.seeyoubaby.launcher;

import com.oblatia.sdk.core.LogUtil;

/**
 * The crash listener of test builds (added to the crash tool when test mode or the crash-tool
 * switch is on): it writes each caught crash, with its thread and stack, to the log for the
 * testers. The crash tool itself decides whether the app goes on.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReporter";

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String where = thread == null ? "main looper" : thread.getName();
        LogUtil.error(TAG, "crash on " + where, throwable);
    }
}
