/*
 * Implements every monitor callback as a no-op, so subclasses override only the events they need;
 * DefaultMonitorListener adds nothing to it.
 */
package com.oblatia.monitor.view;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

public class EmptyMonitorListener implements MonitorListener {

    @Override
    public void init(List<String> activityNames, WeakReference<Activity> resumedActivity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onProgress(long elapsed) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * There is nothing to clear, since this listener keeps no state.
     */
    @Override
    public void reset() {

    }
}
