/*
 * Shows at most one snackbar at a time, and only in the activity that was registered most recently
 * and is not paused. Activities report their lifecycle through register, pause, resume and
 * unregister, and those two lists decide whether showSnackbar may draw. A flag set by the
 * snackbar's own shown and dismissed callbacks blocks new requests while one is visible.
 */
package com.oblatia.framework.ui.snackbar;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;

import java.util.ArrayList;

public class SnackbarManager {

    private static SnackbarManager instance;
    /**
     * The last element is treated as the top activity. ArrayList.remove drops only the first
     * occurrence, so an activity registered twice is still in the list after one unregister.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    private ArrayList<Activity> pausedActivities = new ArrayList<>();
    /**
     * Becomes true in onShown and false in onDismissed, not at the moment show is called.
     */
    private boolean snackbarShowing = false;

    private SnackbarManager() {
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            synchronized (SnackbarManager.class) {
                if (instance == null) {
                    instance = new SnackbarManager();
                }
            }
        }
        return instance;
    }

    public void registerActivity(Activity activity) {
        activities.add(activity);
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
        pausedActivities.remove(activity);
    }

    public void pauseActivity(Activity activity) {
        if (!pausedActivities.contains(activity))
            pausedActivities.add(activity);
    }

    public void resumeActivity(Activity activity) {
        pausedActivities.remove(activity);
    }

    public void showSnackbar(Activity activity, String message, View.OnClickListener listener) {
        int size = activities.size();
        if (size <= 0) return;
        Activity topActivity = activities.get(size - 1);
        // The caller must be the top activity, compared by hashCode, and must not be paused.
        // Otherwise the request is dropped, not queued.
        if (pausedActivities.contains(activity) || topActivity.hashCode() != activity.hashCode())
            return;
        if (snackbarShowing) {
            return;
        }
        // Other activity types get no snackbar, since the parent view comes from VelmefenActivity.
        if (topActivity instanceof VelmefenActivity) {
            // A null or empty message is shown as an empty string.
            String showText = "";
            if (!TextUtils.isEmpty(message))
                showText = message;
            SeeyouSnackbar snackbar = SeeyouSnackbar.make(((VelmefenActivity) topActivity ).getParentView(),
                    showText
                    , 0);
            snackbar.setCallback(new SeeyouSnackbar.Callback() {

                @Override
                public void onDismissed(SeeyouSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    snackbarShowing = false;
                }

                @Override
                public void onShown(SeeyouSnackbar snackbar) {
                    super.onShown(snackbar);
                    snackbarShowing = true;
                }

            });
            TextView messageTextView = snackbar.getView().getMessageView();
            // Styling is applied to the message view only: 13sp text, the green_bar_color
            // resource, and the click listener, so taps outside the text do not reach the
            // listener.
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            messageTextView.setTextColor(ColorStateList.valueOf(activity.getResources().getColor(R.color.green_bar_color)));
            messageTextView.setOnClickListener(listener);
            snackbar.show();

        }

    }

}
