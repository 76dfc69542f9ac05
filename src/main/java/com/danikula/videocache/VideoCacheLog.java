package com.danikula.videocache;

import android.util.Log;

/**
 * The video cache's debug log: quiet until setDebug(true).
 */
public class VideoCacheLog {

    private static volatile boolean debug = false;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
