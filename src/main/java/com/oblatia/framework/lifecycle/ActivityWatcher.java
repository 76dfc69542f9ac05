/*
 * Keeps a record of live activities in creation order by listening to Application lifecycle
 * callbacks, and answers queries about the top activity and the page trail. Creating an activity
 * appends its simple class name to activityNames and a SoftReference to activityRefs. Destroying
 * it removes both, so the last element of each list is the newest activity still tracked. Each
 * created, resumed, paused and destroyed activity is also reported by full class name to
 * SymbolProvider. Index lookups count from the top, and getCurrentPageName reads the session
 * watcher held by ActivityWatcherHub rather than this instance.
 */
package com.oblatia.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.usopp.SymbolProvider;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity的监听器
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityWatcher";

    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so code iterating the list from
     * getActivityNames gets no ConcurrentModificationException when callbacks change it.
     */
    private List<String> activityNames;
    /**
     * Soft references can be cleared, so readers may get null from get() even for an entry still
     * in the list.
     */
    private List<SoftReference<Activity>> activityRefs;
    /**
     * Cap on how many of the oldest references getPageStack walks.
     */
    private final int maxRecords = 20;
    private HashMap<String,String> pageExtras;

    public ActivityWatcher() {
        this.activityNames = new CopyOnWriteArrayList<>();
        this.activityRefs = new ArrayList<>();
        this.pageExtras = new HashMap<>();

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            this.activityNames.add(activity.getClass().getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            SoftReference<Activity> reference = new SoftReference<Activity>(activity);
            this.activityRefs.add(reference);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            long start = System.currentTimeMillis();
            String fullname = activity.getClass().getName();
            // Times the SymbolProvider notification and logs the cost in milliseconds with the
            // full class name.
            SymbolProvider.getInstance().fireActivityCreate(fullname);
            long end = System.currentTimeMillis();
            LogUtil.d(TAG,"Usopp fireActivityCreate Cost:"+(end-start) + " ms ==>" + fullname);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Gives each FrameworkActivity its main-tab value from ChannelUtil.getUserId() at
        // creation; getTopMainTab reads it back.
        if (activity != null && activity instanceof FrameworkActivity) {
            ((FrameworkActivity)activity).setMainTab(ChannelUtil.getUserId());
        }

    }


    @Override
    public void onActivityResumed(Activity activity) {
        try {
            long start = System.currentTimeMillis();
            SymbolProvider.getInstance().fireActivityResume(activity.getClass().getName());
            long end = System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            SymbolProvider.getInstance().fireActivityPause(activity.getClass().getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            SymbolProvider.getInstance().fireActivityDestroy(activity.getClass().getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // List.remove(Object) drops the first matching name, so with two instances of one
            // class the older entry goes, whichever instance was destroyed.
            activityNames.remove(activity.getClass().getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Matches the referent by hashCode. The break is required: removing from an ArrayList
            // inside a for-each makes the next iteration throw ConcurrentModificationException.
            // Entries whose activity was already cleared are skipped and stay in the list.
            for (SoftReference<Activity> ref : activityRefs) {
                if (null != ref.get() && ref.get().hashCode() == activity.hashCode()) {
                    activityRefs.remove(ref);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取top-activity名称
     *
     * @param index 从当前的activity算起，即当前的activity是第0个，以此类推
     * @return
     */
    public String getActivityNameFromTop(int index) {
        if (index < 0)
            return null;
        try {
            // Index 0 is the last element. For example, names [A, B, C] with index 1 read position
            // 3 - 1 - 1 = 1, giving B; an index equal to or above the size returns null.
            if (activityNames.size() > 0 && activityNames.size() > index)
                return activityNames.get((activityNames.size() - index) - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live list itself, not a copy, so changes made by callers alter what this watcher
     * tracks.
     */
    public List<String> getActivityNames() {
        return activityNames;
    }

    public List<SoftReference<Activity>> getActivities() {
        return getActivityRefs();
    }

    /** The open activities (same as getActivities). */
    public List<SoftReference<Activity>> getActivityStack() {
        return getActivities();
    }

    /** Same as getActivityAt. */
    public Activity getActivity(int index) {
        return getActivityAt(index);
    }

    /**
     * The same live list that the callbacks modify, not a copy.
     */
    public List<SoftReference<Activity>> getActivityRefs() {
        return activityRefs;
    }

    /**
     * 获取当前topActivity
     * @return
     * @throws NullPointerException
     */
    public Activity getTopActivity() throws NullPointerException {
        if (activityRefs == null)
            return null;
        if (activityRefs.size() == 0)
            return null;
        Activity activity = null;
        try {
            // The newest reference's referent, which is null when that activity has been cleared.
            activity = activityRefs.get(activityRefs.size() - 1).get();

        } catch (Exception ex) {

        }
        return activity;
    }

    public Activity getActivityAt(int index) throws NullPointerException {
        if (activityRefs == null)
            return null;
        // Despite its name this holds the list position. With three references, index 0 maps to 2
        // (top) and index 2 to 0 (oldest); index 3 gives -1 and returns null.
        int size = activityRefs.size() - 1 - index;
        if (size < 0)
            return null;
        return activityRefs.get(size).get();
    }

    public HashMap<String, String> getPageExtras() {
        return pageExtras;
    }

    /**
     * Builds the page trail starting from the oldest entry, looking at no more than maxRecords
     * references. Nothing is written until the loop meets a live activity whose simple class name
     * equals ChannelUtil.getActivityPageName(). That activity and every later live one are joined
     * with "->", using getPageName() for a FrameworkActivity. For example, [Welcome, Home, Detail]
     * with page name Home gives "Home->Detail"; no match, or no references, gives "Launch".
     */
    public String getPageStack() {
        int size = activityRefs.size();
        if (size > 0) {
            // number of pages appended to the stack text so far
            int appended = 0;
            StringBuffer buffer = new StringBuffer();

            for(int i = 0, count = size > maxRecords ? maxRecords : size; i < count; ++i) {
                SoftReference<Activity> reference = activityRefs.get(i);
                if (reference != null && reference.get() != null) {
                    Activity activity = reference.get();
                    String activityName;
                    if (activity instanceof FrameworkActivity) {
                        activityName = ((FrameworkActivity)activity).getPageName();
                    } else {
                        activityName = activity.getClass().getSimpleName();
                    }
                    // The trigger compares the simple class name, not the page name that gets
                    // appended to the text.
                    boolean flag = activity != null ? TextUtils.equals(activity.getClass().getSimpleName(), ChannelUtil.getActivityPageName()) : false;
                    if (appended != 0 || flag) {
                        if (appended == 0) {
                            buffer.append(activityName);
                        } else {
                            buffer.append("->");
                            buffer.append(activityName);
                        }
                        appended++;
                    }
                }
            }
            if (appended != 0) {
                return buffer.toString();
            } else {
                return "Launch";
            }

        } else {
            return "Launch";
        }
    }

    public String getTopMainTab() {
        Activity activity = getTopActivity();
        // Empty string when there is no top activity or it is not a FrameworkActivity.
        return activity != null && activity instanceof FrameworkActivity ? ((FrameworkActivity)activity).getMainTab() : "";
    }

    /**
     * The activity in the foreground (the one on top).
     */
    public Activity getForegroundWatcher() {
        return getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public String getCurrentPage() {
        return getCurrentPageName();
    }

    public String getCurrentPageName() {
        // Reads the top of the hub's session watcher, which may be a different ActivityWatcher
        // from this one. If that activity's simple name equals ChannelUtil.getActivityPageName(),
        // the page comes from ChannelUtil.getCurrentPage(). Otherwise it is the FrameworkActivity
        // page name or the simple class name, and an empty string when there is no top.
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
        return activity != null ? (TextUtils.equals(activity.getClass().getSimpleName(), ChannelUtil.getActivityPageName()) ? ChannelUtil.getCurrentPage() : (activity instanceof FrameworkActivity ? ((FrameworkActivity)activity).getPageName() : activity.getClass().getSimpleName())) : "";
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
    @Override
    public void onActivityStopped(Activity activity) {

    }

}
