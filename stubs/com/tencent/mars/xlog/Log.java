/*
 * Stand-in for Tencent Mars xlog's Log (com.tencent.mars:mars-xlog, not served by the registry):
 * the static logging front that hands every line to the installed LogImp. Without one installed
 * it writes to logcat. The native file appender of xlog is not rebuilt.
 */
package com.tencent.mars.xlog;

import android.os.Build;
import android.os.Process;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /** Receives each line with where it came from. */
    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);

        void release();
    }

    private static final LogImp LOGCAT = new LogImp() {
        @Override
        public void logV(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.v(tag, log);
        }

        @Override
        public void logI(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.i(tag, log);
        }

        @Override
        public void logD(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.d(tag, log);
        }

        @Override
        public void logW(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.w(tag, log);
        }

        @Override
        public void logE(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public void logF(String tag, String f, String fn, int l, int p, long t, long m, String log) {
            android.util.Log.wtf(tag, log);
        }

        @Override
        public int getLogLevel() {
            return LEVEL_VERBOSE;
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }

        @Override
        public void release() {
        }
    };

    private static volatile LogImp logImp = LOGCAT;

    public static void setLogImp(LogImp imp) {
        logImp = imp == null ? LOGCAT : imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static int getLogLevel() {
        return logImp.getLogLevel();
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    /** Drops the installed LogImp; logging goes back to logcat. */
    public static void release() {
        logImp.release();
        logImp = LOGCAT;
    }

    private static long tid() {
        return Thread.currentThread().getId();
    }

    /**
     * Unlike xlog, which drops a line below the LogImp's getLogLevel() and passes the main
     * thread's id as maintid, this stub forwards every line and always passes maintid 0.
     */
    public static void v(String tag, String msg) {
        logImp.logV(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    public static void d(String tag, String msg) {
        logImp.logD(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    public static void i(String tag, String msg) {
        logImp.logI(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    public static void w(String tag, String msg) {
        logImp.logW(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    public static void e(String tag, String msg) {
        logImp.logE(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    public static void f(String tag, String msg) {
        logImp.logF(tag, "", "", 0, Process.myPid(), tid(), 0, msg);
    }

    /** The message followed by the throwable's stack trace, as an error line. */
    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        e(tag, (msg == null ? "" : msg) + "  " + android.util.Log.getStackTraceString(tr));
    }

    /** A line describing the device and build. */
    public static String getSysInfo() {
        return "VERSION.RELEASE:[" + Build.VERSION.RELEASE + "] VERSION.SDK_INT:[" + Build.VERSION.SDK_INT
                + "] BOARD:[" + Build.BOARD + "] DEVICE:[" + Build.DEVICE + "] MANUFACTURER:[" + Build.MANUFACTURER
                + "] MODEL:[" + Build.MODEL + "]";
    }
}
