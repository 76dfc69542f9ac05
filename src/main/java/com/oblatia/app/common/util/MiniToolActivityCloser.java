/*
 * Closes the stacked mini-tool pages by finishing activities from the end of the session watcher's
 * list backward. It stops at the first live activity that is not a mini tool. A mini tool is a
 * WebViewActivity that reports itself as one, or an activity of one named class whose isMiniTool
 * method, called by reflection, returns true.
 */
package com.oblatia.app.common.util;

import android.app.Activity;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.webview.WebViewActivity;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 关闭最上层的所有MiniTool页面
 */

public class MiniToolActivityCloser {

    /**
     * 关闭最上层的所有MiniTool页面
     */
    public static void finishMiniTools() {
        // 先关闭小工具页面
        List<SoftReference<Activity>> activityList = ActivityWatcherHub.getInstance().getSessionWatcher().getActivities();
        if (activityList != null) {
            // Walks backward and returns at the first live non-mini-tool activity, so pages listed
            // before it are left open.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                SoftReference<Activity> softReference = activityList.get(i);
                // Null or already cleared references are skipped rather than ending the walk.
                if (softReference == null) {
                    continue;
                }
                if (softReference.get() == null) {
                    continue;
                }
                Activity activity = softReference.get();
                if (activity != null) {
                    if (isMiniToolActivity(activity)) {
                        activity.finish();
                    } else {
                        return;
                    }
                }
            }
        }
    }

    private static boolean isMiniToolActivity(Activity activity) {
        try {
            if (activity != null) {
                if (activity instanceof WebViewActivity) {
                    return ((WebViewActivity) activity).isMiniTool();
                } else {
                    String className = activity.getClass().getName();
                    // 通过反射判断是否为RN类型小工具
                    if (className.equalsIgnoreCase("com.quavolix.android.react.ui.ReactActivity")) {
                        // getDeclaredMethod only finds isMiniTool if it is declared on the
                        // activity's own class, not inherited.
                        Method method = activity.getClass().getDeclaredMethod("isMiniTool");
                        return (Boolean) method.invoke(activity);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any reflection failure, a null result, or any other class falls through to false, which
        // stops the walk.
        return false;
    }
}
