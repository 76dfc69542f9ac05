/*
 * Keeps a process-wide list of soft references to activities, one per created activity in creation
 * order, filled by lifecycle callbacks registered on the Application. The same callbacks drive
 * GifManager, starting an activity's gifs on resume, stopping them on pause and removing them on
 * destroy, when the activity's list entry is also dropped. getTopActivity reads the newest entry,
 * and findActivityForView searches entries from newest to oldest for one whose view tree holds a
 * view with the same id. Nothing is tracked until registerLifecycle has run with an Application
 * context; before that both lookups return null.
 */
package com.oblatia.sdk.common.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity生命周期监听类
 *
 */
public class ActivityTracker {

    /**
     * Created lazily by getInstance, which holds the class lock while checking and assigning.
     */
    private static ActivityTracker instance;
    /**
     * Newest entry is last; soft references let the list hold activities without being the only
     * thing keeping them alive, so get() on an entry may return null.
     */
    private List<SoftReference<Activity>> activities = new ArrayList<SoftReference<Activity>>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Only an Application context registers callbacks; any other context, such as an Activity,
     * leaves the tracker inactive and the list empty.
     */
    public void registerLifecycle(Context appContext) {
        if (appContext instanceof Application) {
            ((Application)appContext)
                    .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity,
                                                                Bundle outState) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Gifs follow visibility: started on resume and stopped on pause,
                            // keyed by the activity instance.
                            GifManager.getInstance().startGifs(activity);
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            GifManager.getInstance().stopGifs(activity);
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            try {
                                GifManager.getInstance().removeActivityGifs(activity);
                                Iterator<SoftReference<Activity>> iterator = activities.iterator();
                                while (iterator.hasNext()) {
                                    SoftReference<Activity> next = iterator.next();
                                    // Entries whose referent was already reclaimed are skipped; a
                                    // match is found by comparing hashCode values of the referent
                                    // and the destroyed activity.
                                    if (next.get() != null&&next.get().hashCode() == activity.hashCode()) {
                                        // Returning right after remove means the iterator is never
                                        // advanced over the changed list, which avoids a
                                        // ConcurrentModificationException; only the first match is
                                        // removed.
                                        activities.remove(next);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            try {
                                // Appending keeps creation order, so the last entry is what
                                // getTopActivity treats as the top.
                                SoftReference<Activity> currentActivity = new SoftReference<>(activity);
                                activities.add(currentActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    public Activity getTopActivity() {
        try {

            if (activities == null) {
                return null;
            }
            if (activities.size() == 0) {
                return null;
            }
            // With three entries the index is 3 - 1 = 2, the most recently created entry still
            // listed.
            int index = activities.size();
            SoftReference<Activity> activityReference = activities.get(index - 1);
            return activityReference.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public Activity findActivityForView(View view) {
        Activity activity = null;
        if (view == null) {
            return activity;
        }

        // Walks newest to oldest, so when several activities hold a view with that id the most
        // recent one wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            SoftReference<Activity> activityReference = activities.get(i);
            Activity targetActivity = activityReference.get();
            if (targetActivity != null) {
                View findView = targetActivity.findViewById(view.getId());
                if (findView != null) {
                    return targetActivity;
                }
            }
        }

        // No activity held a view with that id, so the newest entry is returned, or null when the
        // list is empty.
        return getTopActivity();
    }
}
