/*
 * Keeps static foreground queries available by reading the background flag of the foreground
 * watcher held by ActivityWatcherHub. The two query methods return opposite values of that same
 * flag.
 */
package com.oblatia.framework.watcher;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;

/**
 * Activity生命周期监听器(行为统计专用)
 *
 */
@Deprecated
public class BehaviorActivityWatcher extends ActivityStackWatcher {
    private static final String TAG = "BehaviorActivityWatcher";

    @Deprecated
    public static boolean isAppBg() {
        return ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInBackground();
    }

    @Deprecated
    public static void setIsSkipBg() {

    }

    @Deprecated
    public static boolean isUIVisble() {
        return !ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInBackground();
    }
}
