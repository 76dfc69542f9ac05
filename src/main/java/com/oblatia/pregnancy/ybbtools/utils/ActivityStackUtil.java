/*
 * Answers whether a given page is the current or the previous one by reading names from the
 * watcher registered under "activity-stack" in WatcherManager. Both checks return false in several
 * cases: the argument is null, the watcher is missing or of another type, or the stored name is
 * empty. A lookup miss therefore never reaches the caller as an exception.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.text.TextUtils;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.Watcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

/**
 * 页面栈的有关判断方法（类方法）
 */
public class ActivityStackUtil {

    /**
     * 判断前一个界面是否是指定界面
     *
     * @param activityName 界面名称
     */
    public static boolean isPreviousActivity(String activityName) {
        if (activityName == null)
            return false;

        Watcher watcherRoot = WatcherManager.getInstance().getWatcher("activity-stack");
        if (watcherRoot != null && watcherRoot instanceof ActivityStackWatcher) {
            ActivityStackWatcher watcher = (ActivityStackWatcher) watcherRoot;
            if (watcher != null && !TextUtils.isEmpty(watcher.getPreActivityName())) {
                // Exact, case-sensitive match against whatever name the watcher stored; unlike
                // isCurrentActivity, no simple-name conversion is done here.
                return activityName.equals(watcher.getPreActivityName());
            }
        }
        return false;
    }

    /**
     * 判断当前页面是否是指定的页面
     */
    public static boolean isCurrentActivity(Class<?> activityClass) {
        if (activityClass == null) {
            return false;
        }
        Watcher watcherRoot = WatcherManager.getInstance().getWatcher("activity-stack");
        if (watcherRoot != null && watcherRoot instanceof ActivityStackWatcher) {
            ActivityStackWatcher watcher = (ActivityStackWatcher) watcherRoot;
            if (watcher != null && !TextUtils.isEmpty(watcher.getCurrentActivityName())) {
                String className = watcher.getCurrentActivityName();
                // Compares the class's simple name, so MainActivity.class matches only a stored
                // name of "MainActivity", not a package-qualified one.
                return activityClass.getSimpleName().equals(className);
            }
        }
        return false;
    }

}
