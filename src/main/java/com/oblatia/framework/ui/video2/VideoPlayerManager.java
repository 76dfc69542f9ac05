/*
 * Tracks which player view ids belong to which Activity, keyed by the Activity's hashCode, and
 * unbinds those players from QuavolixPlayerEngine when that Activity is destroyed. Everything is
 * gated by a DoorConfig switch read in registerActivityCallbacks; until that read turns tracking
 * on, addVideoView does nothing and getDefaultKey returns one fixed shared key.
 */
package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 *     按Activity记录视频view的播放器id，Activity销毁时解绑对应的播放器
 * </p>
 */
public class VideoPlayerManager {
    /**
     * Starts true so tracking stays off unless registerActivityCallbacks reads a false switch.
     */
    private boolean memoryLeakOptDisabled = true;
    public static VideoPlayerManager instance;
    private static final String logTag = "BaseVideoViewInstanceManager";
    /**
     * Keys are the decimal string of an Activity hashCode, e.g. 12345 becomes "12345"; each value
     * holds distinct view ids in insertion order.
     */
    private  HashMap<String,List<String>> viewIdsByActivity = new HashMap<String, List<String>>();
    public static synchronized VideoPlayerManager getInstance() {
        if(instance ==null){
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    private VideoPlayerManager(){}

    /**
     * 开关未禁用时注册Activity生命周期回调，Activity销毁时解绑其播放器
     */
    public void registerActivityCallbacks() {
        // The switch defaults to true when unset, keeping tracking off; the stored result also
        // steers getDefaultKey and addVideoView.
        memoryLeakOptDisabled = DoorConfig.getStatus(AppContext.getContext(), "disalbeBaseVideoViewMemoryLeakOpt", true);
        if(memoryLeakOptDisabled){
            return;
        }
        ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks(){

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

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
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            // Only destroy matters: the view ids recorded under this Activity's hashCode are
            // dropped and their players unbound.
            @Override
            public void onActivityDestroyed(Activity activity) {
                    removeVideoViews(activity.hashCode());
            }
        });
    }

    /**
     * 返回一个默认viewlId
     */
    public String getDefaultKey() {
        // With tracking on, each call returns the current time in milliseconds as a string, so
        // views get separate keys unless asked within the same millisecond.
        if(!memoryLeakOptDisabled){
            return System.currentTimeMillis()+"";
        }
        return "meetyouplayer_default_main";
    }


    public void addVideoView(String viewId,int activityHashCode) {
        try {
            if(memoryLeakOptDisabled){
                return;
            }
            LogUtil.info(logTag, "addBaseViewView："+viewId+"--》activityhashCode："+activityHashCode);
            // A null id or zero hashCode is not recorded; zero is also the value removeVideoViews
            // ignores.
            if(viewId==null||activityHashCode==0){return;}
            List<String> list = viewIdsByActivity.get(""+activityHashCode);
            // A missing or empty list is replaced by a fresh one-element list; otherwise the id is
            // appended only if absent.
            if(list ==null||list.size()==0){
                list= new ArrayList<String>();
                list.add(viewId);
                viewIdsByActivity.put(""+activityHashCode,list);
            }else{
                if(!list.contains(viewId)){
                    list.add(viewId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void removeVideoViews(int activityHashCode) {
        try {
            LogUtil.info("BaseVideoViewInstanceManager", "removeListAndUnbinder："+activityHashCode );
            if(activityHashCode==0){return;}
            if(viewIdsByActivity==null||viewIdsByActivity.isEmpty())return ;
            List<String> list = viewIdsByActivity.get(""+activityHashCode);
            // The entry is removed before unbinding, so a second destroy callback with the same
            // hashCode finds nothing to do.
            if(viewIdsByActivity.containsKey(""+activityHashCode))
            viewIdsByActivity.remove(""+activityHashCode);
            if(list==null||list.size()==0){return;}
            for(String viewId :list){
                try {
                    // Unbinding is skipped while the engine has no context; each id's failure is
                    // caught on its own so the rest are still unbound.
                    if(QuavolixPlayerEngine.Instance().getContext()!=null){
                        QuavolixPlayerEngine.Instance().unbindPlayer(viewId);
                        LogUtil.info("BaseVideoViewInstanceManager", "解绑："+viewId );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
