/*
 * Compares activity names against those tracked by the "activity-stack" watcher from
 * WatcherManager: one checks a given string against the previous activity's name, the other checks
 * a class's simple name against the current activity's name.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

public class ActivityChecker {
    /**
     * 判断上一个Activity是否是某个名字的Activity
     *
     * @return 返回true，表示上一个Activity的名字是activityName，否则返回false
     */
    public static boolean isPreActivityNamed(String activityName) {
        ActivityStackWatcher watcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        final String prevActName = watcher.getPreActivityName();
        // Calling equals on the argument means a null activityName throws, while a null previous
        // name just yields false.
        return activityName.equals(prevActName);
    }

    /**
     * 判断当前activity是否是某个名字的Activity
     *
     * @return 返回true，表示当前activity是传入的activityClass
     */
    public static boolean isCurrentActivity(Class<?> activityClass) {
        ActivityStackWatcher watcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        final String currentActName = watcher.getCurrentActivityName();
        return activityClass.getSimpleName().equals(currentActName);
    }
}
