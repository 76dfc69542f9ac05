package com.oblatia.framework.watcher;

import android.app.Activity;

import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Follows the activities (registered as the "activity-stack" watcher): the one in front, the
 * one before it, and each activity's visible fragment.
 */
public class ActivityStackWatcher extends ActivityWatcher {

    /**
     * The visible fragment of each activity, by the activity's simple name.
     */
    public static final Map<String, String> fragmentMap = new HashMap<>();

    private WeakReference<Activity> mCurrentActivity;
    private String currentActivityName = "";
    private String preActivityName = "";

    @Override
    public void onResume(WatchParams params) {
        Activity activity = getActivity(params);
        if (activity == null) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        if (!name.equals(currentActivityName)) {
            preActivityName = currentActivityName;
            currentActivityName = name;
        }
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onDestroy(WatchParams params) {
        Activity activity = getActivity(params);
        if (activity != null) {
            fragmentMap.remove(activity.getClass().getSimpleName());
            if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                mCurrentActivity = null;
            }
        }
    }

    /**
     * The simple class name of the step's activity, "" when there is none.
     */
    protected String getActivitySimpleName(WatchParams params) {
        Activity activity = getActivity(params);
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * The activity in front, held weakly.
     */
    public WeakReference<Activity> getmCurrentActivity() {
        return mCurrentActivity;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * The simple name of the activity that was in front before the current one.
     */
    public String getPreActivityName() {
        return preActivityName;
    }

}
