package com.oblatia.message.util;

import android.os.SystemClock;

/**
 * Guards the chat screens' send and photo buttons against a second tap right after the first.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the previous tap came less than half a second ago (the tap is then ignored). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
