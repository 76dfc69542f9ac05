/*
 * Turns activity resume and pause into page-visibility events posted on EventBus. On resume it
 * initializes the HTTP helper inside a background task. Then, unless the page sets
 * mForbidenGaPage, it posts a visible event carrying the simple name, the activity's extras and an
 * override page label. On pause the matching hidden event is built and posted at once on the
 * calling thread. onStop deliberately does nothing.
 */
package com.oblatia.framework.ui.watch;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.bean.UIVisibleEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.common.watcher.WatchParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * UiWatcher
 * <p/>
 * 功能  activity 生命周期统计 子类 统计ga
 */

public class UiWatcher extends ActivityStackWatcher {

    private static final String TAG = "UiWatcher";
    private long pauseTime = 0l;
    
	@Override
	public void onResume(final WatchParams watchParam) {
		super.onResume(watchParam);
        System.currentTimeMillis();
		// The activity, its flag and its extras are read when the task runs, not when onResume was
		// called.
		TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
            	
               Activity activity = getActivity(watchParam);
                
                HttpHelper.init(activity, true, "utf-8");

                try {
                    // If this check throws, the exception is printed and the event is still
                    // posted.
                    if (activity instanceof VelmefenActivity && ((VelmefenActivity) activity).mForbidenGaPage) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String activityName = getActivitySimpleName(watchParam);
                HashMap<String, Object> map = getExtra(watchParam);
                // The name match ignores case, and userId is removed only when the activity
                // returned a non-null extras map.
                if (!TextUtils.isEmpty(activityName) && "PersonalActivity".equalsIgnoreCase(activityName)) {
                    if (map != null) {
                        map.remove("userId");
                    }
                }
                
    			UIVisibleEvent event = new UIVisibleEvent(true, activityName, map);
    			// The event name is always the simple class name, while the label can differ for a
    			// FrameworkActivity, whose getPageName supplies it.
    			event.label = getOverridePageName(watchParam);
    			EventBus.getDefault().post(event);
    
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
	}
	
    @Override
    public void onPause(WatchParams watchParam) {
            super.onPause(watchParam);
        try {
            Activity activity = getActivity(watchParam);
            // A flagged page returns before anything is posted, matching the skip in onResume, so
            // such pages produce neither event.
            if (activity instanceof VelmefenActivity && ((VelmefenActivity) activity).mForbidenGaPage) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
                String uri_suff = getActivitySimpleName(watchParam);
                UIVisibleEvent event = new UIVisibleEvent(false, uri_suff, getExtra(watchParam));
                event.label = getOverridePageName(watchParam);
               
                EventBus.getDefault().post(event);
    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onStop(WatchParams watchParam) {
		// 暂时不需要处理此事件，在onPause中处理即可
	}
	
	@Override
	public Map<String, Method> getAllWatchedMethod() {
		return super.getAllWatchedMethod();
	}

	/**
	 * A null activity or one that is not a VelmefenActivity gives an empty map; otherwise the map
	 * is whatever buildGaExtra returns, which may be null.
	 */
	private HashMap<String, Object> getExtra(WatchParams watchParam) {
		Activity activity = getActivity(watchParam);
		HashMap<String, Object> map = new HashMap<String, Object>();
        if (activity != null && activity instanceof VelmefenActivity) {
            VelmefenActivity velmefenActivity = (VelmefenActivity) activity;
            map = velmefenActivity.buildGaExtra();
        }
        return map;
	}
	
	/**
	 * 获取页面名称：FrameworkActivity 返回其自定义的页面名，其他返回 Activity 的类名
     *
     * @param watchParam 监听参数
     * @return 页面名称，无 Activity 时为空串
     */
	private String getOverridePageName(WatchParams watchParam) {
        String fragmentName = "";
        Activity activity = getActivity(watchParam);
        if (activity == null) {
            return fragmentName;
        }
        if (activity instanceof FrameworkActivity) {
            return ((FrameworkActivity)activity).getPageName();
        } else {
            return activity.getClass().getSimpleName();
        }
    }
}
