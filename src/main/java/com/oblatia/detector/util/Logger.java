/*
 * A static gate over android.util.Log. A message is written only when logging is enabled and the
 * configured level is at or below the message's priority, and the formatted variants prefix the id
 * of the calling thread. forceError skips the enabled check, while printTrace depends only on it.
 * Both settings are plain statics with no synchronisation.
 */
package com.oblatia.detector.util;

import android.util.Log;

public class Logger {

    /**
     * This defaults to false, so only forceError output appears until setEnabled(true) is called.
     */
    private static boolean enabled;
    /**
     * The minimum priority: with the default WARN, warn and error pass while verbose, debug and
     * info are dropped, because Log priorities rise from VERBOSE to ERROR.
     */
    private static int level = Log.WARN;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            if (level <= Log.VERBOSE) {
                Log.v(tag, msg);
            }
        }
    }

    public static void verbose(String tag, String msg, Object... interps) {
        if (enabled) {
            if (level <= Log.VERBOSE) {
                // Formatting runs only after both checks pass, so suppressed calls pay no
                // String.format cost.
                msg = format(msg, interps);
                Log.v(tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            if (level <= Log.DEBUG) {
                Log.d(tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg, Object... interps) {
        if (enabled) {
            if (level <= Log.DEBUG) {
                msg = format(msg, interps);
                Log.d(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (level <= Log.INFO) {
                Log.i(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg, Object... interps) {
        if (enabled) {
            if (level <= Log.INFO) {
                msg = format(msg, interps);
                Log.i(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (level <= Log.WARN) {
                Log.w(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg, Object... interps) {
        if (enabled) {
            if (level <= Log.WARN) {
                msg = format(msg, interps);
                Log.w(tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (level <= Log.ERROR) {
                Log.e(tag, msg);
            }
        }
    }

    public static void error(String tag, String msg, Object... interps) {
        if (enabled) {
            if (level <= Log.ERROR) {
                msg = format(msg, interps);
                Log.e(tag, msg);
            }
        }
    }

    public static void printTrace(Throwable t) {
        if (enabled) {
            t.printStackTrace();
        }
    }

    public static void forceError(String tag, String msg) {
        // These calls are still filtered by level, so a setLevel above ERROR, such as Log.ASSERT,
        // silences them too.
        if (level <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void forceError(String tag, String msg, Object... interps) {
        if (level <= Log.ERROR) {
            msg = format(msg, interps);
            Log.e(tag, msg);
        }
    }

    private static String formatArray(String[] array) {
        // Without this check, the last-element append below would read index -1.
        if (array.length == 0) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder("[");
        for (int i = 0, last = array.length - 1; i < last; i++) {
            builder.append(array[i]);
            builder.append(", ");
        }
        // The loop stops before the last element so that it is added without a trailing separator;
        // for example, {"a","b"} becomes "[a, b]".
        builder.append(array[array.length - 1]);
        builder.append("]");
        return builder.toString();
    }

    private static String format(String msg, Object... interps) {
        for (int i = 0; i < interps.length; i++) {
            // String arrays are turned into readable text first, because %s on an array prints
            // only its type and hash.
            if (interps[i] instanceof String[]) {
                interps[i] = formatArray((String[]) interps[i]);
            }
        }
        msg = String.format(msg, interps);
        // For example, thread 12 with "x=%d" and 5 gives "[12] x=5".
        return "[" + Thread.currentThread().getId() + "] " + msg;
    }

}
