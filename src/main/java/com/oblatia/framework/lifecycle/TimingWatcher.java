/*
 * Keeps one list of fragment watchers and passes each lifecycle step a fragment reports to all of
 * them, in the order they registered. Listeners added through addListener go into the same list,
 * so they and the watchers of views are called alike.
 */
package com.oblatia.framework.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fragments' lifecycle: the framework's fragments report each step here, and it is handed
 * to the process-wide listeners and to the watchers registered (and later unregistered) by views.
 */
public class TimingWatcher {

    /**
     * Each dispatch loop walks a snapshot of this copy-on-write list, so a watcher that registers
     * or unregisters during a callback does not disturb the step in progress; the change applies
     * from the next step.
     */
    private final List<FragmentWatcher> watchers = new CopyOnWriteArrayList<>();

    public void addListener(FragmentLifecycleListener listener) {
        register(listener);
    }

    /**
     * A null watcher is ignored, and so is one already present (by equals), so each registered
     * watcher hears a step once.
     */
    public void register(FragmentWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /**
     * Removing a watcher that was never registered, or null, leaves the list unchanged.
     */
    public void unregister(FragmentWatcher watcher) {
        watchers.remove(watcher);
    }

    public void onCreate(Fragment fragment, Bundle savedInstanceState) {
        for (FragmentWatcher w : watchers) {
            w.onCreate(fragment, savedInstanceState);
        }
    }

    public void onStart(Fragment fragment) {
        for (FragmentWatcher w : watchers) {
            w.onStart(fragment);
        }
    }

    public void onResume(Fragment fragment) {
        for (FragmentWatcher w : watchers) {
            w.onResume(fragment);
        }
    }

    public void onPause(Fragment fragment) {
        for (FragmentWatcher w : watchers) {
            w.onPause(fragment);
        }
    }

    public void onStop(Fragment fragment) {
        for (FragmentWatcher w : watchers) {
            w.onStop(fragment);
        }
    }

    public void onDestory(Fragment fragment) {
        for (FragmentWatcher w : watchers) {
            w.onDestory(fragment);
        }
    }
}
