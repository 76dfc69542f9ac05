/*
 * Base class for lifecycle watchers: every hook is a no-op, so a subclass overrides only the steps
 * it needs. getAllWatchedMethod uses reflection over the subclass chain to list the hooks a
 * subclass declares.
 */
package com.oblatia.sdk.common.watcher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches the activities' lifecycle; WatcherManager tells each registered watcher every step.
 */
public abstract class Watcher {

    public void onCreate(WatchParams params) {
    }

    public void onStart(WatchParams params) {
    }

    public void onResume(WatchParams params) {
    }

    public void onPause(WatchParams params) {
    }

    public void onStop(WatchParams params) {
    }

    public void onDestroy(WatchParams params) {
    }

    public void onFinish(WatchParams params) {
    }

    public void onWindowFocusChanged(WatchParams params) {
    }

    public void onScreenOff() {
    }

    /** The lifecycle hooks this watcher's class overrides, by name. */
    public Map<String, Method> getAllWatchedMethod() {
        Map<String, Method> methods = new HashMap<>();
        // Walks from the concrete class up to, but not including, Watcher, so the base's empty
        // hooks are never listed. Checking the most derived class first keeps its method when a
        // parent declares the same name. Any declared method whose name starts with "on" counts,
        // whatever its visibility.
        for (Class<?> c = getClass(); c != null && c != Watcher.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("on") && !methods.containsKey(m.getName())) {
                    methods.put(m.getName(), m);
                }
            }
        }
        return methods;
    }
}
