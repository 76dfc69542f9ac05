package com.oblatia.ecobase.utils;

import android.os.SystemClock;

/**
 * Lets one tap through and drops the taps that follow it within a short time, so that a quick
 * double tap does not send a request or open a page twice.
 */
public class ActionGate {

    static final long WINDOW_MS = 500;
    private static long lastAllowed = -WINDOW_MS;

    public static synchronized boolean isAllowed() {
        long now = SystemClock.uptimeMillis();
        if (now - lastAllowed < WINDOW_MS) {
            return false;
        }
        lastAllowed = now;
        return true;
    }
}
