package com.oblatia.sdk.common.watcher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A watcher of activities, with the activity of a step read from its params.
 */
public abstract class ActivityWatcher extends Watcher {

    /** The activity args[0] refers to, or null. */
    @SuppressWarnings("unchecked")
    protected Activity getActivity(WatchParams params) {
        try {
            Object ref = params == null || params.args == null || params.args.length == 0 ? null : params.args[0];
            if (ref instanceof WeakReference) {
                Object a = ((WeakReference<Object>) ref).get();
                return a instanceof Activity ? (Activity) a : null;
            }
            return ref instanceof Activity ? (Activity) ref : null;
        } catch (Exception e) {
            return null;
        }
    }
}
