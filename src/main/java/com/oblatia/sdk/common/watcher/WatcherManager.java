/*
 * Holds watchers in a concurrent map keyed by name and fans each lifecycle step out to all of
 * them. Watchers are added directly or by class name through reflection. dispatch wraps the step's
 * arguments once in a WatchParams that every watcher shares. Each watcher call is guarded, so a
 * thrown exception is logged and the loop goes on to the next watcher.
 */
package com.oblatia.sdk.common.watcher;

import com.oblatia.sdk.core.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered watchers by name. BaseActivity reports each lifecycle step here and every
 * watcher is told; one that throws does not keep the others from being told.
 */
public class WatcherManager {

    private static final String TAG = "WatcherManager";
    private static final WatcherManager INSTANCE = new WatcherManager();

    /**
     * Because the map is concurrent, watchers may be added or removed while a dispatch runs; that
     * dispatch may or may not see the change, and the order watchers are told in is unspecified.
     */
    private final Map<String, Watcher> watchers = new ConcurrentHashMap<>();

    public static WatcherManager getInstance() {
        return INSTANCE;
    }

    public WatcherManager addWatcher(String name, Watcher watcher) {
        // Null names and null watchers are ignored; a second watcher under the same name replaces
        // the first.
        if (name != null && watcher != null) {
            watchers.put(name, watcher);
        }
        return this;
    }

    /** Registers a watcher by class name; a class that is missing or can't be made is skipped. */
    public WatcherManager addWatcher(String name, String className) {
        try {
            // The class needs a public no-argument constructor; a class that builds but is not a
            // Watcher is skipped without a log line.
            Object w = Class.forName(className).newInstance();
            if (w instanceof Watcher) {
                addWatcher(name, (Watcher) w);
            }
        } catch (Throwable e) {
            LogUtil.w(TAG, "watcher " + className + " not added: " + e);
        }
        return this;
    }

    public Watcher getWatcher(String name) {
        return name == null ? null : watchers.get(name);
    }

    public Watcher removeWatcher(String name) {
        return name == null ? null : watchers.remove(name);
    }

    /** Steps of the activity lifecycle. */
    public enum Step { CREATE, START, RESUME, PAUSE, STOP, DESTROY, FINISH, WINDOW_FOCUS }

    public void dispatch(Step step, Object[] args) {
        WatchParams params = new WatchParams(args);
        for (Watcher w : watchers.values()) {
            try {
                switch (step) {
                    case CREATE: w.onCreate(params); break;
                    case START: w.onStart(params); break;
                    case RESUME: w.onResume(params); break;
                    case PAUSE: w.onPause(params); break;
                    case STOP: w.onStop(params); break;
                    case DESTROY: w.onDestroy(params); break;
                    case FINISH: w.onFinish(params); break;
                    // WINDOW_FOCUS is the only step that reaches this default branch.
                    default: w.onWindowFocusChanged(params); break;
                }
            } catch (Exception e) {
                // Only Exception is caught; an Error thrown by a watcher ends the whole dispatch.
                LogUtil.e(TAG, "watcher failed on " + step, e);
            }
        }
    }

    public void dispatchScreenOff() {
        for (Watcher w : watchers.values()) {
            try {
                w.onScreenOff();
            } catch (Exception e) {
                LogUtil.e(TAG, "watcher failed on screen off", e);
            }
        }
    }
}
