/*
 * Keeps one persistent snackbar per activity class name and streams elapsed times into the current
 * one. init must run first, because it creates the map that every other callback uses; reset sets
 * that map back to null. Colors are saved from the current snackbar on stop, applied again on the
 * next create or pause, and then cleared. When an activity is destroyed, its snackbar is removed
 * from the map and dismissed.
 */
package com.oblatia.monitor.view;

import android.app.Activity;

import com.oblatia.monitor.view.snackbar.SnackbarIds;
import com.oblatia.monitor.view.snackbar.TSnackbar;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnackbarMonitor implements MonitorListener {

    /**
     * Keyed by activity class name, so a second instance of the same class replaces the first
     * one's entry in onCreate.
     */
    private HashMap<String, TSnackbar> snackbars;
    private List<String> activityNames;
    private String currentActivityName;
    /**
     * Millisecond time of the last content update, used to throttle onProgress.
     */
    private long lastUpdate;
    /**
     * Colors saved on stop that are waiting to be applied; null when none are pending.
     */
    private int[] colors;

    @Override
    public void init(List<String> activityNames, WeakReference<Activity> resumedActivity) {
        this.snackbars = new HashMap<>();
        this.activityNames = activityNames;

        if (resumedActivity != null && resumedActivity.get() != null) {
            currentActivityName = resumedActivity.get().getClass().getName();
            showSnackbarFor(resumedActivity.get());
        }
    }

    public void showSnackbarFor(Activity resumedActivity) {

        String activityName = resumedActivity.getClass().getName();

        // Only classes listed in init get a snackbar here, and an existing snackbar is not
        // replaced.
        if (activityNames != null && snackbars.get(activityName) == null) {
            if (activityNames.contains(activityName)) {
                int snackbarId = SnackbarIds.nextId();

                // -2: shown until dismissed
                TSnackbar snackbar =
                        TSnackbar.make(resumedActivity.getWindow().getDecorView(), new SnackbarContent(resumedActivity),
                                -2).setId(snackbarId);
                snackbars.put(resumedActivity.getClass().getName(), snackbar);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Unlike showSnackbarFor, this creates a snackbar for any activity and replaces one
        // already stored for that class.
        int snackbarId = SnackbarIds.nextId();
        TSnackbar snackbar =
                TSnackbar.make(activity.getWindow().getDecorView(), new SnackbarContent(activity),
                        -2).setId(snackbarId);

        currentActivityName = activity.getClass().getName();
        snackbars.put(activity.getClass().getName(), snackbar);
        applyPendingColors();
    }

    @Override
    public void onProgress(long elapsed) {
        TSnackbar snackbar = snackbars.get(currentActivityName);
        if (snackbar != null) {
            long currentTime = System.currentTimeMillis();
            // Updates at most about once every 50 ms. With lastUpdate at 1000, calls at 1030 and
            // 1050 are skipped and a call at 1051 binds.
            if (currentTime - lastUpdate > 50) {
                snackbar.bindContent(elapsed);
                lastUpdate = currentTime;
            }

        }
    }

    @Override
    public void onPause(Activity activity) {
        applyPendingColors();
    }

    @Override
    public void onStop(Activity activity) {
        TSnackbar snackbar = snackbars.get(currentActivityName);
        if (snackbar != null) {
            colors = snackbar.getHolder().getColors();
        }
    }

    @Override
    public void onResume(Activity activity) {
        currentActivityName = activity.getClass().getName();
        showSnackbarFor(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        TSnackbar snackbar = snackbars.remove(activity.getClass().getName());
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void reset() {

        for (Map.Entry<String, TSnackbar> snackbarEntry : snackbars.entrySet()) {
            snackbarEntry.getValue().dismiss();
        }

        snackbars = null;
        colors = null;
        // Zero lets the first progress call after a later init update at once.
        lastUpdate = 0;
    }

    private void applyPendingColors() {
        if (colors != null) {
            TSnackbar snackbar = snackbars.get(currentActivityName);
            if (snackbar != null) {
                SnackbarContent snackbarContent = snackbar.getHolder();
                snackbarContent.setColors(colors);
                snackbarContent.refresh();
                // Cleared so the same colors are applied only once.
                colors = null;
            }
        }
    }

}
