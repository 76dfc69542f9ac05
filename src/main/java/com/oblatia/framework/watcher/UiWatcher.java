/*
 * Base watcher whose lifecycle callbacks are empty, except onActivityResult, which returns true.
 * Subclasses override only the events they need. The static helpers take the Activity from an
 * event, expecting its first argument to be a WeakReference to it. A null event, empty arguments
 * or a cleared reference all yield null.
 */
package com.oblatia.framework.watcher;

import android.app.Activity;

import com.oblatia.sdk.common.watcher.BaseWatcher;
import com.oblatia.sdk.common.watcher.WatcherEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

@Deprecated
class UiWatcher extends BaseWatcher {
    private static final String TAG = "UI->Watcher";

    public UiWatcher() {
    }

    @Override
    public void onStart(WatcherEvent event) {
    }

    @Override
    public void onStop(WatcherEvent event) {
    }

    @Override
    public boolean onActivityResult(WatcherEvent event) {
        return true;
    }

    @Override
    public void onCreate(WatcherEvent event) {
    }

    @Override
    public void onPause(WatcherEvent event) {
    }

    @Override
    public void onResume(WatcherEvent event) {
    }

    @Override
    public void onDestroy(WatcherEvent event) {
    }

    @Override
    public void onFinish(WatcherEvent event) {
    }


    @Override
    public void onWindowFocusChanged(WatcherEvent event) {
    }

    @Override
    public Map<String, Method> getAllWatchedMethod() {
        return super.getAllWatchedMethod();
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onRestart(WatcherEvent event) {

    }

    /**
     * Returns the Activity's class simple name, for example "MainActivity", or null when
     * getActivity finds no Activity.
     */
    protected static String getActivitySimpleName(WatcherEvent event) {
        Activity act = getActivity(event);
        if (act != null) {
            return act.getClass().getSimpleName();
        }
        return null;
    }

    protected static Activity getActivity(WatcherEvent event) {
        if (event != null && event.args != null && event.args.length > 0) {
            // The cast is unchecked, so if args[0] is not a WeakReference a ClassCastException is
            // thrown instead of null being returned.
            @SuppressWarnings("unchecked")
            WeakReference<Activity> ref = (WeakReference<Activity>) event.args[0];
            if (ref != null) {
                return ref.get();
            }
        }
        return null;
    }

}
