/*
 * Routes each Tinker log call to the android.util.Log method of the same level, formatting the
 * message with its params first; printErrStackTrace logs at error level with the throwable
 * attached.
 */
package com.oblatia.framework.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends Tinker's log lines to the Android log.
 */
public class TinkerLogger implements TinkerLog.TinkerLogImp {

    /**
     * With no params the format is logged unchanged, so a message holding a bare % is not run
     * through String.format, which could throw on it.
     */
    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }

    @Override
    public void v(String tag, String format, Object... params) {
        Log.v(tag, format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(tag, format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Log.d(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        Log.e(tag, format(format, params), tr);
    }
}
