/*
 * Tracks which activities of the app are alive by listening to lifecycle callbacks, once register
 * has been called. A created activity adds its local class name to a list and a destroyed one
 * removes a matching entry, so the list follows creation order and can hold the same name more
 * than once. hasOtherActivities tells whether anything besides a lone push-vendor relay activity
 * is open. Until register runs, the list stays empty.
 */
package com.oblatia.message.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblatia.framework.app.QuavolixFramework;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;

/**
 * 记录已创建且未销毁的Activity名称
 */
public class MessageSyncManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityStackWatcherHelper";

    private static class InstanceHolder {
        // 整个程序周期只引用一次,不怕GC的销毁
        static MessageSyncManager instance = new MessageSyncManager();
    }

    public static MessageSyncManager getInstance() {
        return MessageSyncManager.InstanceHolder.instance;
    }

    private MessageSyncManager() {
        activityNames = new ArrayList<>();
    }

    /**
     * 注册监听
     */
    public void register() {
        // A failure to reach the application is printed and ignored, which leaves nothing
        // recorded.
        try {
            QuavolixFramework.getApp().registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized. Android delivers these lifecycle callbacks on the main thread.
     */
    private ArrayList<String> activityNames;

    /**
     * An empty list gives false, and so does a single entry that is either push relay activity.
     * Any other non-empty state gives true.
     */
    public boolean hasOtherActivities() {
        if(activityNames.size() >0){
            if(activityNames.size() == 1 && (activityNames.get(0).equals("com.oblatia.pushsdk.jpush.HuaweiActivity") || activityNames.get(0).equals("com.oblatia.pushsdk.oppopush.OppoActivity"))){
                 return false;
            }else {
               return true;
            }
        }
        return false;
    }

    public int getActivityCount(){
        return activityNames.size();
    }

    /**
     * Positions follow creation order, and an out-of-range position throws.
     */
    public String getActivityName(int position){
        return activityNames.get(position);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityNames.add(activity.getLocalClassName());
        LogUtil.d(TAG, "onActivityCreated name=" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove drops only the first equal name, so with two live instances of one activity a
        // single entry remains until the second is destroyed.
        activityNames.remove(activity.getLocalClassName());
        LogUtil.d(TAG, "onActivityDestroyed name=" + activity.getLocalClassName());
    }
}
