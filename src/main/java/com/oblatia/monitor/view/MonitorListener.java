/*
 * Declares callbacks for activity lifecycle events, progress and reset; SnackbarMonitor uses them
 * to keep one snackbar per watched activity class.
 */
package com.oblatia.monitor.view;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

public interface MonitorListener {

    void init(List<String> activityNames, WeakReference<Activity> resumedActivity);

    void onCreate(Activity activity);

    void onProgress(long elapsed);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void reset();
}
