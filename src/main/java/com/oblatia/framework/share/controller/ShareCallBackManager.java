/*
 * Keeps share listeners grouped by a key made from an activity's hashCode, plus the fixed key
 * "1111" for listeners added without an activity, and hands them out through getCallbacks. The
 * singleton registers an activity lifecycle watcher when built; when any activity is destroyed it
 * waits 20 seconds, then drops that activity's listener list and asks five platforms from the
 * ShareManager to clear callbacks tied to the activity's hashCode. removeCallbacksForActivity does
 * both steps at once.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.sdk.ShareManager;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareCallBackManager {

    /**
     * Keys are decimal hashCode strings, e.g. an activity with hashCode 12345 maps to "12345".
     */
    private HashMap<String, List<ShareListener>> callbacksByKey = new HashMap<>();

    private static String tag = "ShareCallBackManager";

    public static ShareCallBackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers building the singleton, and with it registering the lifecycle
     * watcher, until the first getInstance call.
     */
    static class InstanceHolder {
        static ShareCallBackManager instance = new ShareCallBackManager();
    }

    private ShareCallBackManager(){
        ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
                // Key, id and name are captured before posting, so the delayed task holds a
                // string, an int and a name rather than the activity.
                final String key = "" + activity.hashCode();
                final int activityId = activity.hashCode();
                final String activityName = activity.getClass().getSimpleName();
                // new Handler() binds to the calling thread's Looper, the main thread for
                // lifecycle callbacks; cleanup runs 20000 ms later, so getCallbacks still returns
                // the listeners until then.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LogUtil.debug(tag,"onActivityDestroyed removeCallback activityName:"+activityName);
                        ShareCallBackManager.this.removeCallbacksByKey(key);
                        resetPlatformCallbacks(activityId);
                    }
                },20000);
            }
        });
    }

    public void removeCallbacksForActivity(Activity activity) {
        removeCallbacksByKey("" + activity.hashCode());
        clearActivityCallbacks(activity);
    }

    /**
     * Passes the activity hashCode to clearCallbacks on the QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and
     * SINA platforms.
     */
    public void resetPlatformCallbacks(int id) {
        ShareManager smsSdk = SocialService.getInstance().getShareManager(AppContext.getContext());
        smsSdk.getPlatform(SHARE_MEDIA.QQ,false).clearCallbacks(id);
        smsSdk.getPlatform(SHARE_MEDIA.QZONE,false).clearCallbacks(id);
        smsSdk.getPlatform(SHARE_MEDIA.WEIXIN,false).clearCallbacks(id);
        smsSdk.getPlatform(SHARE_MEDIA.WEIXIN_CIRCLE,false).clearCallbacks(id);
        smsSdk.getPlatform(SHARE_MEDIA.SINA,false).clearCallbacks(id);
    }

    public void clearActivityCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }
        resetPlatformCallbacks(activity.hashCode());
    }

    /**
     * A null listener is ignored. Without an activity, the "1111" list is replaced by a new
     * one-element list on each call, so only the latest such listener is kept; with an activity,
     * contains keeps a listener from being added twice.
     */
    public void addCallback(Activity activity, ShareListener callback) {
        if (callback == null) {
            return;
        }
        try {
            //当activity对象不存在的情况下，以固定key保存该分享关联的callback
            if(activity == null){
                List<ShareListener> callbacks = new ArrayList<>();
                callbacks.add(callback);
                callbacksByKey.put("" + "1111", callbacks);
                LogUtil.debug(tag,"addCallback1 key:" + "1111" + " callbacksize:" + callbacks.size());
                return;
            }

            LogUtil.debug(tag,"addCallback activityName:"+activity.getClass().getSimpleName());
            String key = "" + activity.hashCode();
            if (!callbacksByKey.containsKey(key)) {
                List<ShareListener> callbacks = new ArrayList<>();
                callbacks.add(callback);
                callbacksByKey.put(key, callbacks);
                LogUtil.debug(tag,"addCallback2 key:" + key + " callbacksize:" + callbacks.size());
            } else {
                List<ShareListener> callbacks = callbacksByKey.get(key);
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                    LogUtil.debug(tag,"addCallback3 key:" + key + " callbacksize:" + callbacks.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by identity (==) and walks every key's list, so a listener registered under several
     * activities is removed from all; emptied lists stay in the map.
     */
    public void removeCallback(ShareListener callback) {
        try {
            for (Map.Entry<String, List<ShareListener>> entry : callbacksByKey.entrySet()) {
                List<ShareListener> callbacks = entry.getValue();
                if(callbacks == null){
                   continue;
                }
                Iterator<ShareListener> iterator = callbacks.iterator();
                while(iterator.hasNext()) {
                    ShareListener value = iterator.next();
                    if (value == callback) {
                        iterator.remove();
                        LogUtil.debug(tag,"removeCallback4 success");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeCallbacksByKey(String key) {
        if (key == null) {
            return;
        }
        try {
            List<ShareListener> callbacks = callbacksByKey.get(key);
            if (callbacks == null) {
                return;
            }
            LogUtil.debug(tag,"removeCallback key:" + key + " callbacksize:" + callbacks.size());
            // Clearing before removal also empties any list a caller got earlier from
            // getCallbacks, since that method returns the stored list itself.
            callbacks.clear();
            callbacksByKey.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or unknown keys get a fresh empty list, so callers can iterate without null checks;
     * adding to it registers nothing.
     */
    public List<ShareListener> getCallbacks(String key) {
        if (key == null) {
            return new ArrayList<>();
        }

        List<ShareListener> callbackList = callbacksByKey.get(key);
        if (callbackList == null) {
            return new ArrayList<>();
        }
        return callbackList;
    }
}
