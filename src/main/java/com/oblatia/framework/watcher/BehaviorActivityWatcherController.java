/*
 * Lazily created singleton that forwards each call to the foreground watcher fetched from
 * ActivityWatcherHub at call time, so it keeps no stack or background state of its own. Stack item
 * additions, removals and lookups, the background flag and the skip-background setting all act on
 * that one watcher.
 */
package com.oblatia.framework.watcher;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;

import java.util.List;

@Deprecated
public class BehaviorActivityWatcherController {
    private static final String TAG = "BehaviorActivityWatcherController";
    private static BehaviorActivityWatcherController instance;

    /**
     * Because the method is synchronized, only one thread at a time runs the null check. The first
     * call creates the instance, and every later call returns that same object.
     */
    public static synchronized BehaviorActivityWatcherController getInstance() {
        if (instance == null) {
            synchronized (BehaviorActivityWatcherController.class) {
                if (instance == null) {
                    instance = new BehaviorActivityWatcherController();
                }
            }
        }
        return instance;
    }

    private BehaviorActivityWatcherController() {
    }

    public void addStackItem(String item) {
        ActivityWatcherHub.getInstance().getForegroundWatcher().addStackItem(item);
    }


    public void addStackItems(List<String> list) {
        ActivityWatcherHub.getInstance().getForegroundWatcher().addStackItems(list);

    }

    public void removeStackItem(String item) {
        ActivityWatcherHub.getInstance().getForegroundWatcher().removeStackItem(item);
    }


    public List<String> getStackItems() {
        return ActivityWatcherHub.getInstance().getForegroundWatcher().getStackItems();
    }

    public boolean containsStackItem(String item) {
        return ActivityWatcherHub.getInstance().getForegroundWatcher().containsStackItem(item);
    }


    public boolean isAppInBackground() {
        return ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInBackground();
    }

    public void setSkipBackground(boolean skipBackground) {
        ActivityWatcherHub.getInstance().getForegroundWatcher().setSkipBackground(skipBackground);
    }

}
