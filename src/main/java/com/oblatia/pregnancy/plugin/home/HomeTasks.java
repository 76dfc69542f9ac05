/*
 * Queues two background jobs on TaskRunner, each returning null and doing nothing on finish.
 * initPrefsDefaults runs the one-time legacy migration for the global store and then the per-user
 * store. refreshCaches reopens the per-user prefs and recomputes the user cache key, so both pick
 * up whatever user id is current when the task runs.
 */
package com.oblatia.pregnancy.plugin.home;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.taskold.TaskRunner;

/**
 * 一些异步动作
 */
public class HomeTasks {

    /**
     * 迁移旧版prefs数据
     */
    public static void initPrefsDefaults() {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Each store checks its own version, so running this again after a successful
                // migration copies nothing.
                GlobalHomePrefs.getInstance().migrateLegacyPrefs();
                UserHomePrefs.getInstance().migrateLegacyPrefs();
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 刷新缓存
     */
    public static void refreshCaches() {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // refreshPrefs reopens the store under the current user and migrates it if needed.
                // reload then rebuilds the cache key from that same id.
                UserHomePrefs.getInstance().refreshPrefs();
                UserHomeCache.getInstance().reload();

                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }
}
