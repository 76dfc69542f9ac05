package com.oblatia.ecobase.utils;

import android.os.SystemClock;
import android.view.View;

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

    /** A tap now would be dropped: one went through less than the window ago. */
    public static synchronized boolean isBlocked() {
        return SystemClock.uptimeMillis() - lastAllowed < WINDOW_MS;
    }

    /** A page's load (or its reload from the loading view) goes through the gate as a tap does. */
    public static boolean allow(View loadingView, boolean hasData) {
        return isAllowed();
    }

    /** Inactive, the gate lets the next tap through at once (the loading view shows a load again). */
    public static synchronized void setActive(View loadingView, boolean active) {
        if (!active) {
            lastAllowed = -WINDOW_MS;
        }
    }
}
