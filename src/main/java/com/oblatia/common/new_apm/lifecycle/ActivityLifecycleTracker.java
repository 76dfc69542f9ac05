/*
 * Measures cold start and per-page launch time through Application lifecycle callbacks. The first
 * created activity calls the listener and reads the APM switch. If the switch is on, it reports
 * the time since the constructor ran as "apm_appstart" and flushes `ApmManager`. While the switch
 * is on, every created activity, the first included, queues a one-shot idle handler that reports
 * the time until the main queue next goes idle as "apm_page". The handlers are kept by activity
 * hash code so that a destroyed activity's pending handler can be taken off the queue.
 */
package com.oblatia.common.new_apm.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.usopp.SymbolProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityLifecycleTracker {
    /**
     * Must be set before the first `onActivityCreated` to be called at all, since `accept` runs
     * only for the first created activity.
     */
    private ActivityFilter listener;
    private boolean firstActivity = true;
    /**
     * Keys are strings of activity hash codes and values are idle handlers; an entry stays until
     * that activity is destroyed, even after its handler has run.
     */
    private Map<Object, Object> idleHandlers = Collections.synchronizedMap(new HashMap<>());
    /**
     * True until the first activity reads the switch, and from then on it keeps that value,
     * because it is assigned only once.
     */
    private boolean monitoring = true;

    public void setListener(ActivityFilter listener) {
        this.listener = listener;
    }

    public ActivityLifecycleTracker(Application application) {
        // With a null application no callbacks are registered, and the tracker does nothing.
        if (application == null)
            return;
        // Cold start is measured from this moment, so it covers only what happens after the
        // tracker is built.
        long start = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (firstActivity) {
                    firstActivity = false;
                    if (listener != null) {
                        // The boolean returned by the listener is ignored.
                        listener.accept(activity);
                    }
                    // 读取开关，开关关闭了，不进行检测的动作了
                    monitoring = ApmConfigReader.getInstance().isApmEnabled(activity.getApplicationContext());
                    if (monitoring) {
                        reportColdStart(start); //上报冷启动时间
                        ApmManager.getInstance().flush();
                    }
                }
                // The first activity is also timed as a page, after the cold-start report.
                if (monitoring)
                    trackPageStart(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    // This key must be built the same way as in `trackPageStart` (`"" + hashCode`)
                    // or the lookup misses.
                    String key = "" + activity.hashCode();
                    if (idleHandlers.containsKey(key)) {
                        MessageQueue.IdleHandler handler = (MessageQueue.IdleHandler) idleHandlers.get(key);
                        idleHandlers.remove(key);
                        // Lifecycle callbacks run on the main thread, so `myQueue` here is the
                        // same queue the handler was added to; removing a handler that has already
                        // run and been dropped has no effect.
                        Looper.myQueue().removeIdleHandler(handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报冷启动时间
     */
    private void reportColdStart(long init) {
        try {
            long totalTime = (System.currentTimeMillis() - init);
            // The limit is strict: 9000 ms is logged and dropped, while exactly 8000 ms is still
            // reported.
            if (totalTime > 8000L) {
                LogUtil.info("ApmTag", "冷启动时间超过8秒，非正常启动，不计算在内");
                return;
            }
            LogUtil.info("ApmTag", "冷启动时间： " + totalTime);
            ApmBean2 apm = new ApmBean2();
            apm.path = "apm_appstart";
            JSONObject obj = new JSONObject();
            obj.put("prepare", "" + totalTime);
            obj.put("symbols", SymbolProvider.getSymbols(false));
            apm.attributes = obj.toString();
            ApmManager.getInstance().onEvent(apm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面启动时间检测，耗时统计
     */
    private void trackPageStart(Activity activity) {
        try {
            // Page time runs from the create callback to the first moment the main queue has no
            // pending messages, so it includes the work posted during the activity's startup.
            long startTime = System.currentTimeMillis();
            String name = "" + activity.hashCode();
            String className = activity.getClass().getSimpleName();
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    try {
                        long costTime = (System.currentTimeMillis() - startTime);
                        LogUtil.info("ApmTag", "页面启动时间为：" + costTime + " 页面名称为：" + className);
                        ApmBean2 bean2 = new ApmBean2();
                        bean2.path = "apm_page";
                        JSONObject obj = new JSONObject();
                        obj.put("create", "" + costTime);
                        obj.put("page", className);
                        bean2.attributes = obj.toString();
                        ApmManager.getInstance().onEvent(bean2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false takes the handler off the queue after its first run, so each
                    // page reports once.
                    return false;
                }
            };
            // If the key is already present, the map keeps the earlier handler while the new one
            // is still queued.
            if (!idleHandlers.containsKey(name)) {
                idleHandlers.put(name, idleHandler);
            }
            Looper.myQueue().addIdleHandler(idleHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once, with the first activity created after the tracker was built.
     */
    public interface ActivityFilter {
        /**
         * 首次激活页面时回调
         */
        public boolean accept(Activity activity);
    }
}
