/*
 * Decides when the whole app moves to the background or returns to the foreground, from Activity
 * lifecycle callbacks. resumedCount rises on resume and falls on pause. A stop of an activity that
 * was paused first, with the count back at zero, starts the background path; creation and resume
 * start the foreground path. The state is held twice, as appInBackground in memory and as
 * "isAppBg" in an MMKVStore, and the foreground path checks the stored value, so it fires once
 * after each background transition. Each transition posts an EventBus event, notifies
 * SymbolProvider and reports a stat event; activities named in ignoredActivities cause neither
 * event.
 */
package com.oblatia.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.SymbolProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App前后状态切换监听器
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppFrontBackWatcher";

    /**
     * Starts false in a new instance, so after a process restart it can disagree with the stored
     * flag; onActivityCreated acts on that mismatch.
     */
    private boolean appInBackground = false;
    /**
     * Resumed count minus paused count; zero means no activity is currently resumed.
     */
    private int    resumedCount = 0;
    /**
     * Cleared for one second after a background event, so a burst of stops sends only one event.
     */
    private boolean backgroundEventAllowed = true;
    /**
     * Full class names that were paused but not yet stopped; a stop is acted on only when its
     * activity is found here.
     */
    private List<String> pausedActivityNames;
    /** 最后一个被Paused的acitivity名称  */
    private String       lastPausedActivity;
    private MMKVStore prefs;
    /** 需要忽略前后变化事件的哪些界面   */
    private List<String> ignoredActivities;
    // app的入口名
    private String launchActivityName;

    public ForegroundWatcher(){
        this.pausedActivityNames = new ArrayList<>();
        this.lastPausedActivity = "";
        this.ignoredActivities = new ArrayList<>();
        // Seeds 11 names that trigger neither a foreground nor a background event unless they are
        // removed later.
        addIgnoredActivity("WelcomeActivity");
        addIgnoredActivity("CRActivity");
        addIgnoredActivity("HuaweiActivity");
        addIgnoredActivity("OppoActivity");
        addIgnoredActivity("TranscultInsertCRActivity");
        addIgnoredActivity("TaeDetailWebViewActivity");
        addIgnoredActivity("TaeOrdersWebViewActivity");
        addIgnoredActivity("LoginWebViewActivity");
        addIgnoredActivity("NotificationTranslucentActivity");
        addIgnoredActivity("MessageGlobalNotifycationActivity");
        addIgnoredActivity("HuaWeiNotificationGlobActivity");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Memory says foreground but storage says background, as after the process restarted
            // while the app was in the background. The stat is reported, and if the created
            // activity is the launch activity the flag is cleared without any event. With the
            // default launch name WelcomeActivity, which is also ignored, such a start sends no
            // foreground event; any other non-ignored activity still sees the stored flag in
            // dispatchForegroundEvent.
            if (!isAppInBackground() && isPersistedAppBackground()) {
                reportUmengEvent("appbg_oncreate_kill");
                if(getLaunchActivityName().equals(activity.getClass().getSimpleName())){
                    updateAppBackground(false);
                }
            }
            //忽略界面名单
            if (isIgnoredActivity(activity.getClass().getSimpleName())) {
                return;
            }
            dispatchForegroundEvent(activity, "appbg_oncreate");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.resumedCount ++;
        if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
            LogUtil.d(TAG, "==>onActivityResumed:" + activity.getClass().getSimpleName() + "==>mCount:" + resumedCount);
        }
        // Runs on every resume but posts only while the stored flag is true, so moving between
        // screens in the foreground sends nothing.
        dispatchForegroundEvent(activity, "app_onresume");


    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            this.resumedCount --;
            lastPausedActivity  =activity.getClass().getSimpleName();
            LogUtil.d(TAG,"==>onActivityPaused:"+lastPausedActivity+"==>mCount:"+resumedCount);
            // Stored once per class name, so a second pause of the same class before its stop adds
            // no duplicate.
            if (! pausedActivityNames.contains(activity.getClass().getName()) ) {
                pausedActivityNames.add(activity.getClass().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // Requires a prior pause, so a stop without onPause sends nothing; after dispatch the
            // entry is removed whether or not an event was posted.
            if (pausedActivityNames.contains(activity.getClass().getName())) {
                LogUtil.d(TAG,"==>onActivityStopped:"+activity.getClass().getSimpleName()+"==>mCount:"+resumedCount);
                dispatchBackgroundEvent(activity);
                pausedActivityNames.remove(activity.getClass().getName());
            } else {
                LogUtil.d(TAG,"==>无效 onActivityStopped，onStop之前没执行过onPause");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 分发后台事件
     *
     * @param activity
     */
    private void dispatchBackgroundEvent(Activity activity) {
        try {
            // Another activity is still resumed (for example, the next screen resumed before this
            // one stopped), so the app has not left the foreground.
            if (resumedCount != 0)
                return;
            String activityName = activity.getClass().getSimpleName();
            if (isIgnoredActivity(activityName)) {
                LogUtil.d(TAG,"--> 处于忽略列表，不发送后台事件");
                return;
            } else if ("PhotoActivity".equals(
                    ActivityWatcherHub.getInstance().getSessionWatcher().getActivityNameFromTop(0))) {
                LogUtil.d(TAG,"--> 选择照片，不发送后台事件");
                return;
            } else if (lastPausedActivity.equals("CRActivity")) {
                // 这里处理 红米note2 在发送广告时弹出通知栏触发的stop事件
                LogUtil.d(TAG,"--> 广告暂停导致的Stop，不发生后台事件，仅对红米Note2处理此需求");
                return;
            }
            if(!backgroundEventAllowed)
                return;
            if (this.backgroundEventAllowed) {
                // Sets the memory and stored flags before posting, so the next create or resume
                // sees the stored background state and sends the matching foreground event.
                updateAppBackground(true);
                LogUtil.d(TAG,"--> 发送后台事件-->" + activityName);
                de.greenrobot.event.EventBus.getDefault().post(new AppBackgroundEvent());
                SymbolProvider.getInstance().fireBackground();

                this.backgroundEventAllowed = false;
                // new Handler() binds to the calling thread's Looper; lifecycle callbacks arrive
                // on the main thread, so the flag is restored there after 1000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backgroundEventAllowed = true;

                    }
                }, 1000);
                reportUmengEvent("appbg_onstop_foucus_false");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 分发前台事件
     *
     * @param activity
     * @param eventName
     */
    private void dispatchForegroundEvent(Activity activity, String eventName) {
        try {
            // The stored flag, not the memory one, gates the event, so it still works after a
            // restart; clearing it below makes later calls do nothing until the next background
            // event.
            if (isPersistedAppBackground()) {
                String activityName = activity.getClass().getSimpleName();
                if (isIgnoredActivity(activityName)) {
                    LogUtil.d(TAG, eventName + "--> 忽略列表，不发送前台事件-->" + activityName);
                    return;
                } else {
                    updateAppBackground(false);
                    de.greenrobot.event.EventBus.getDefault().post(new AppForegroundEvent());
                    LogUtil.d(TAG, eventName + "--> 发送前台事件-->" + activityName);
                    reportUmengEvent(eventName);
                    SymbolProvider.getInstance().fireForeground();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created on first use with the shared AppContext, so the constructor needs no Context.
     */
    private MMKVStore getPrefs(){
        if(prefs==null){
            prefs = new MMKVStore(AppContext.getContext(), "app_front_back_sp", false);
        }
        return prefs;
    }
    /**
     * 添加忽略界面名单
     *
     * @param name
     */
    public void addIgnoredActivity(String name) {
        if (!StringUtils.isEmpty(name) && !ignoredActivities.contains(name)) {
            ignoredActivities.add(name);
        }
    }


    /**
     * 添加忽略界面名单
     *
     * @param names
     */
    public void addIgnoredActivities(List<String> names) {
        // Unlike addIgnoredActivity, this adds every entry as given, without skipping duplicates
        // or empty names.
        if (names != null && names.size() > 0) {
            ignoredActivities.addAll(names);
        }
    }

    /**
     * 移除忽略界面名单
     *
     * @param name
     */
    public void removeIgnoredActivity(String name) {
        try {
            if (!StringUtils.isEmpty(name)) {
                // List.remove(Object) drops one occurrence, so a name added twice through
                // addIgnoredActivities stays ignored after one removal.
                ignoredActivities.remove(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<String> getIgnoredActivities() {
        return ignoredActivities;
    }

    /**
     * 是否是忽略界面
     *
     * @param name
     * @return
     */
    public boolean isIgnoredActivity(String name) {
        try {
            for (String s : ignoredActivities) {
                if (s.equals(name)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // 判断 APP的前后状态
    public boolean isAppInBackground(){
        return appInBackground;
    }
    public boolean isAppAtBg() {
        return isAppInBackground();
    }

    public boolean isBackground() {
        return isAppInBackground();
    }

    public boolean isForeground() {
        return !isAppInBackground();
    }

    public boolean isAppInForeground() {
        return !isAppInBackground();
    }

    private void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public boolean isPersistedAppBackground(){
        return getPrefs().getBoolean("isAppBg",false);
    }
    /**
     * Writes the memory flag and the stored "isAppBg" value together; the stored value outlives
     * the process.
     */
    public void updateAppBackground(boolean isBackGround) {
        setAppInBackground(isBackGround);
        getPrefs().putBoolean("isAppBg", isBackGround);

    }

    private void reportUmengEvent(String name){
        ProtocolInterpreter.getDefault().create(IStat.class).onEventUmeng(name,new HashMap<>());
    }

    // app 第一个启动的界面名称
    public String getLaunchActivityName() {
        // Falls back to WelcomeActivity until setLaunchActivityName is called; onActivityCreated
        // compares created activities against this name.
        return launchActivityName==null?"WelcomeActivity":launchActivityName;
    }

    public void setLaunchActivityName(String launchActivityName) {
        this.launchActivityName = launchActivityName;
    }
}
