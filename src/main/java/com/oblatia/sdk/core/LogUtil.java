/*
 * Writes logcat lines for the app through Log.println, with the level chosen by the method called.
 * All the level methods pass to println, which drops everything while the shared enabled flag is
 * false, puts TAG in place of a null tag and adds a stack trace when a Throwable is given.
 * Messages with extra arguments go first through format, which keeps the raw text when formatting
 * fails. Most methods are aliases that differ only in name and level.
 */
package com.oblatia.sdk.core;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat logging for the app. Messages with arguments are formatted with String.format; all
 * output can be switched off with setEnabled(false).
 */
public class LogUtil {

    /**
     * Tag used by the methods that take no tag, and for a null tag.
     */
    public static final String TAG = "LogUtil";

    /**
     * One flag for the whole app, read on every call; setEnabled(false) silences all levels at
     * once.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The message, formatted with the args when there are any; a bad format keeps the text. */
    static String format(String msg, Object... args) {
        // A null message is logged as the text "null" rather than dropped.
        if (msg == null) {
            return "null";
        }
        // With no arguments the text is kept unformatted, so a plain message holding "%" is logged
        // as written.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // The default locale decides separators: 1.5 with "%.1f" prints "1,5" under a German
            // locale.
            return String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
            // A format that doesn't fit its arguments, such as "%d" with a String, throws; the raw
            // text is logged instead.
            return msg;
        }
    }

    static void println(int priority, String tag, String msg, Throwable t) {
        // The check comes before building the text, so when logging is off no stack trace is made.
        if (!enabled) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (t != null) {
            // Log.getStackTraceString gives the trace as text, put on the lines after the message.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        // Log.println takes the level as an int, so one helper serves every level.
        Log.println(priority, tag == null ? TAG : tag, text);
    }

    // ---- verbose
    public static void v(String tag, String msg) {
        // Verbose, verbose and trace write the same line at VERBOSE.
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    // ---- debug
    public static void d(String msg) {
        // The one-argument forms log under TAG.
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        // Java picks this non-varargs form for (tag, msg, Throwable), so the Throwable prints as a
        // stack trace instead of being passed as a format argument.
        println(Log.DEBUG, tag, msg, t);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void d(String tag, String msg, Throwable t, Object... args) {
        // The message is formatted with args, and t is appended after it as a stack trace.
        println(Log.DEBUG, tag, format(msg, args), t);
    }

    public static void log(String msg) {
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void debug(String msg) {
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void logDebug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logMessage(String msg) {
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void print(String msg) {
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void print(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    // ---- info
    public static void i(String msg) {
        println(Log.INFO, TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        println(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Object... args) {
        println(Log.INFO, tag, format(msg, args), null);
    }

    public static void logInfo(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    // ---- warn
    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void warn(String msg) {
        println(Log.WARN, TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Object... args) {
        println(Log.WARN, tag, format(msg, args), null);
    }

    public static void logWarning(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    // ---- error
    public static void e(String msg) {
        // The e, error and logError methods all write at ERROR; only the forms with a Throwable
        // add a trace.
        println(Log.ERROR, TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void error(String msg) {
        println(Log.ERROR, TAG, msg, null);
    }

    public static void error(String msg, Throwable t) {
        println(Log.ERROR, TAG, msg, t);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, format(msg, args), null);
    }

    public static void error(String tag, String msg, Throwable t, Object... args) {
        println(Log.ERROR, tag, format(msg, args), t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        // A null Throwable logs "" with no trace, and a Throwable with no message logs "null"
        // followed by its trace.
        println(Log.ERROR, tag, t == null ? "" : String.valueOf(t.getMessage()), t);
    }
}
