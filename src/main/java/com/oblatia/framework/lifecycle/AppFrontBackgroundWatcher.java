/*
 * Decides when the app moves between foreground and background from activity lifecycle events,
 * keyed by each activity's simple class name. A map records whether each named activity is
 * stopped: create and resume mark it running, stop marks it stopped, and destroy removes it. When
 * a stop leaves no running entry and the stopping activity is not on the ignore list, the class
 * posts an AppBackgroundEvent, notifies SymbolProvider and stores the background flag. A later
 * create or resume that finds that stored flag set posts AppForegroundEvent unless its activity is
 * ignored.
 */
package com.oblatia.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.SymbolProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 前后台监听
 */

public class AppFrontBackgroundWatcher implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppFrontBackgroundWatcher";
    private MMKVStore prefs;
    /**
     * In-memory copy of the stored flag, returned by isInBackground; setAppBackground writes both
     * together.
     */
    private boolean backgroundFlag = false;
    private String homeActivityName;
    /**
     * Entries are per simple name, so two instances of one class share an entry and the latest
     * event for either one decides it.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();//activity是否停止
    private List<String> ignoredActivities = new ArrayList<>();//忽略的activity列表

    /**
     * Seeds the ignore list with fixed simple names; matching is exact on the simple class name,
     * so a subclass with another name is not covered.
     */
    public AppFrontBackgroundWatcher() {
        // 忽略的activity列表(都用activity名字去判断)
        addIgnoredActivity("WelcomeActivity");
        addIgnoredActivity("CRActivity");
        addIgnoredActivity("HuaweiActivity");
        addIgnoredActivity("OppoActivity");
        addIgnoredActivity("TranscultInsertCRActivity");
        addIgnoredActivity("TaeDetailWebViewActivity");
        addIgnoredActivity("TaeOrdersWebViewActivity");
        addIgnoredActivity("LoginWebViewActivity");//登陆webview
        addIgnoredActivity("NotificationTranslucentActivity");
        addIgnoredActivity("MessageGlobalNotifycationActivity");
        addIgnoredActivity("HuaWeiNotificationGlobActivity");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            String simpleName = activity.getClass().getSimpleName();
            LogUtil.log(TAG, "--> onActivityCreated-->" + simpleName);
            // The entry is updated before the stored flag is read, so even the early return leaves
            // this activity counted as running.
            activityStates.put(simpleName, false);//当前Activity没有停止
            // Only a create that follows a stored background state can mark a return to the
            // foreground; otherwise nothing is posted.
            if (!isAppBackgroundPersisted()) return;
            if (!isIgnoredActivity(simpleName)) {
                setAppBackground(false);
                EventBus.getDefault().post(new AppForegroundEvent());
                LogUtil.log(TAG, "--> onActivityCreated 发送前台事件-->" + simpleName);
                SymbolProvider.getInstance().onAppForeground();
            } else {
                // An ignored activity still clears the stored flag. For example, if an ignored
                // activity is created after the app went to the background, a non-ignored activity
                // resumed next finds false and posts no foreground event.
                setAppBackground(false);
                LogUtil.log(TAG, "--> 忽略列表，不发送前台事件");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and exceptions, so each create writes
            // false to the store.
            setAppBackground(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.log(TAG, "--> onActivityStarted-->" + activity.getClass().getSimpleName());


    }

    /**
     * Same logic as onActivityCreated, so resuming an activity that already exists also ends a
     * stored background state.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        try {
            String simpleName = activity.getClass().getSimpleName();
            activityStates.put(simpleName, false);//当前Activity没有停止
            LogUtil.log(TAG, "--> onActivityResumed-->" + simpleName);
            if (!isAppBackgroundPersisted()) return;
            if (!isIgnoredActivity(simpleName)) {
                setAppBackground(false);
                EventBus.getDefault().post(new AppForegroundEvent());
                LogUtil.log(TAG, "--> onActivityResumed 发送前台事件-->" + simpleName);
                SymbolProvider.getInstance().onAppForeground();
            } else {
                setAppBackground(false);
                LogUtil.log(TAG, "--> 忽略列表，不发送前台事件");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setAppBackground(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.log(TAG, "--> onActivityPaused-->" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {

            String simpleName = activity.getClass().getSimpleName();
            LogUtil.log(TAG, "--> onActivityStopped-->" + simpleName);
            activityStates.put(simpleName, true);//当前Activity停止了
            // The background event needs every tracked activity to be stopped, with untracked
            // ignored activities counted as stopped; stopping an ignored activity itself never sends it.
            if (isAllIgnoredStopped() && !activityStates.containsValue(false)) {
                // If the last stop is of an ignored activity, the stored flag stays false, so the
                // next create or resume posts no foreground event.
                if (isIgnoredActivity(simpleName)) {//忽略的 activity，不发送后台事件
                    LogUtil.log(TAG, "--> 忽略列表，不发送后台事件");
                    return;
                }
                // Trace: with only MainActivity tracked, its stop leaves {MainActivity: true}. No
                // entry is false, no ignored name is running, and MainActivity is not ignored, so
                // this branch posts the event and stores true.
                LogUtil.log(TAG, "--> 发送后台事件-->" + activity.getClass().getSimpleName());
                EventBus.getDefault().post(new AppBackgroundEvent());
                SymbolProvider.getInstance().onAppBackground();
                // The stored flag is what the next create or resume reads to decide whether to
                // post a foreground event.
                setAppBackground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        LogUtil.log(TAG, "--> onActivityDestroyed-->" + simpleName);
        // Removing the entry makes a destroyed activity count as stopped in the all-stopped
        // check, because untracked names count as stopped.
        if (activityStates.containsKey(simpleName)) {
            activityStates.remove(simpleName);
        }
    }

    //region app前后台记录 sp
    private MMKVStore getPrefs() {
        // Created on first use with AppContext's context, so that context must be available before
        // any lifecycle event reaches this watcher.
        if (prefs == null) {
            prefs = new MMKVStore(AppContext.getContext(),
                    "app_front_back_sp", false);
        }
        return prefs;
    }

    /**
     * 添加忽略的activity
     */
    public void addIgnoredActivity(String activityName) {
        // Empty names and duplicates are skipped.
        if (!StringUtils.isEmpty(activityName)) {
            if (!ignoredActivities.contains(activityName)) {
                ignoredActivities.add(activityName);
            }
        }
    }

    /**
     * Unlike addIgnoredActivity, appends the names as given, without skipping duplicates or empty
     * strings.
     */
    public void addIgnoredActivities(List<String> activityNames) {
        if (activityNames != null && activityNames.size() > 0) {
            ignoredActivities.addAll(activityNames);
        }
    }

    public void removeIgnoredActivity(String activityName) {
        try {
            if (!StringUtils.isEmpty(activityName)) {
                ignoredActivities.remove(activityName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter which activities are ignored.
     */
    public List<String> getIgnoredActivities() {
        return ignoredActivities;
    }

    /**
     * 是否是忽略的activity
     */
    public boolean isIgnoredActivity(String activityName) {
        // A null entry added through addIgnoredActivities makes equals throw; the exception is
        // caught, the result is false, and names after it are not checked.
        try {
            for (String activity : ignoredActivities) {
                if (activity.equals(activityName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * app是否在后台
     */
    public boolean isInBackground() {
        return backgroundFlag;
    }

    /**
     * 设置app是否在后台
     *
     * @param b true:后台 false:前台
     */
    private void setInBackground(boolean b) {
        backgroundFlag = b;
    }

    /**
     * app是否在后台，从sp里面取
     */
    public boolean isAppBackgroundPersisted() {
        // Reads the stored value rather than backgroundFlag, with false as the default for a
        // missing key.
        return getPrefs().getBoolean("isAppBg", false);
    }

    /**
     * @param is 为true表示app在后台   为false表示 在前台
     */
    public void setAppBackground(boolean is) {
        // Writes memory and store together, so isInBackground and isAppBackgroundPersisted agree
        // after each call.
        setInBackground(is);
        getPrefs().putBoolean("isAppBg", is);
    }
    //endregion

    private void sendUmengEvent(String eventName) {
        // Resolves an IStat implementation through ProtocolInterpreter and reports eventName with
        // an empty parameter map.
        ProtocolInterpreter.getDefault().create(IStat.class).onEventUmeng(eventName, new HashMap<String, String>());
    }

    public String getHomeActivity() {
        // Falls back to WelcomeActivity when no home activity has been set.
        return homeActivityName == null ? "WelcomeActivity" : homeActivityName;
    }

    /**
     * A non-null home is added to the ignore list; a previously set home stays ignored after it is
     * replaced.
     */
    public void setHomeActivity(String homeActivity) {
        this.homeActivityName = homeActivity;
        if (homeActivityName != null)
            addIgnoredActivity(this.homeActivityName);
    }

    /**
     * 判断列表里的activity是否都停止了
     *
     * @return true: 列表里的activity都停止了
     */
    private boolean isAllIgnoredStopped() {
        // An empty ignore list yields false, which blocks the background event in
        // onActivityStopped whatever state the activities are in.
        try {
            List<String> ignoredActivities = getIgnoredActivities();
            if (ignoredActivities != null && ignoredActivities.size() > 0) {
                for (String activity : ignoredActivities) {
                    // The condition reduces to: the name is untracked or its stored value is true.
                    // A name never seen counts as stopped.
                    if (!activityStates.containsKey(activity) || Boolean.TRUE.equals(activityStates.get(activity))) {

                    } else {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
