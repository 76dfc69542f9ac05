/*
 * Routes every activity lifecycle event of the application through one callback registered in
 * init, which fans each event out, in insertion order, to a shared list of
 * ActivityLifecycleCallbacks. The hub is a lazily created singleton. init must run before
 * addWatcher or removeWatcher accept anything, and it installs the built-in ForegroundWatcher and
 * ActivityWatcher as the first two entries. Listeners are added only from the main thread and
 * duplicates are refused, so each registered listener sees each event once. Created and resumed
 * dispatches also time each listener and log the cost when the configuration reports debug.
 */
package com.oblatia.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * activity生命周期监听器
 */

public class ActivityWatcherHub {
    private static final String TAG = "QuavolixWatcher";
    /**
     * Lazily created by getInstance and null until the first call.
     */
    private static ActivityWatcherHub instance;
    private ActivityWatcher sessionWatcher;
    private ForegroundWatcher foregroundWatcher;
    private TimingWatcher timingWatcher;

    /**
     * Set once by init and never cleared; while it is false, addWatcher and removeWatcher return
     * false without touching the list.
     */
    private boolean initialized = false;

    // 监听的回调列表
    private List<Application.ActivityLifecycleCallbacks> callbacks = Collections.synchronizedList(new ArrayList<Application.ActivityLifecycleCallbacks>());

    /**
     * The whole method is synchronized, so the inner double check already runs under the class
     * lock; the first caller creates the instance and every later caller gets the same object.
     */
    public static synchronized ActivityWatcherHub getInstance() {
        if (instance == null) {
            synchronized (ActivityWatcherHub.class) {
                if (instance == null) {
                    instance = new ActivityWatcherHub();
                }
            }
        }
        return instance;
    }

    /**
     * These getters return null until init has run, because the watchers are created there.
     */
    public ActivityWatcher getSessionWatcher() {
        return sessionWatcher;
    }

    public ForegroundWatcher getForegroundWatcher() {
        return foregroundWatcher;
    }

    public TimingWatcher getTimingWatcher() {
        return timingWatcher;
    }

    /**
     * Appends the listener, so it receives each event after every listener already in the list.
     * The thread is checked first; otherwise it returns false for null, for a call before init, or
     * for a listener already present.
     */
    public boolean addWatcher(Application.ActivityLifecycleCallbacks listener) {
        // Comparing against the main looper's thread keeps additions on the same thread that
        // delivers the application's lifecycle callbacks.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Log.e(TAG, "禁止在线程调用addWatcher");
            // The toast appears only when a context exists and the configuration reports debug; a
            // looper is prepared on the calling thread so the Toast can be created there.
            if (AppContext.getContext() != null && ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                Looper.prepare();
                Toast.makeText(AppContext.getContext(), "禁止在线程调用addWatcher", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
            return false;
        }
        if (listener == null || !initialized) return false;
        // 不添加已经存在的callback
        if (callbacks.contains(listener)) return false;

        callbacks.add(listener);
        return true;
    }

    /**
     * Returns true only when the listener was in the list and has been taken out; null, a call
     * before init, or an unknown listener give false. Unlike addWatcher, it does not check the
     * calling thread.
     */
    public boolean removeWatcher(Application.ActivityLifecycleCallbacks listener) {
        if (listener == null || !initialized) return false;

        if (callbacks.contains(listener)) {
            callbacks.remove(listener);
            return true;
        }
        return false;
    }

    /**
     * Only the first call has effect. The flag is set before the watchers are added because
     * addWatcher refuses listeners while initialized is false. The call must also come from the
     * main thread, or addWatcher rejects both built-in watchers.
     */
    public void init(Application application) {
        if (this.initialized) return;
        this.initialized = true;

        // 注入生命周期回调
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each forwarder catches exceptions so a failing listener does not propagate into
                // the activity lifecycle; listeners after the failing one miss that event.
                try {
                    dispatchActivityCreated(activity, savedInstanceState);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    dispatchActivityStarted(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    dispatchActivityResumed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    dispatchActivityPaused(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                try {
                    dispatchActivityStopped(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                try {
                    dispatchSaveInstanceState(activity, outState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    dispatchActivityDestroyed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 初始化所有的Watcher
        sessionWatcher = new ActivityWatcher();
        foregroundWatcher = new ForegroundWatcher();
        timingWatcher = new TimingWatcher();
        // foregroundWatcher is added before sessionWatcher, so it runs first for every event.
        addWatcher(foregroundWatcher);
        addWatcher(sessionWatcher);

    }

    /**
     * Measures each listener with wall-clock milliseconds around its call; for example, a start at
     * 1000 and an end at 1012 logs a cost of 12 ms with the listener's class name. The debug check
     * is made for each listener after its call, so the timing is taken even when nothing is
     * logged.
     */
    private void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            long cur = System.currentTimeMillis();
            callback.onActivityCreated(activity, savedInstanceState);
            long now = System.currentTimeMillis();
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()){
                LogUtil.log(TAG,"onActivityCreatedThis Cost:" + (now - cur) + " ms ==>" + callback.getClass().getName());
            }
        }
    }

    /**
     * Forwards in list order without timing, as do the paused, stopped, save-state and destroyed
     * dispatches.
     */
    private void dispatchActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    /**
     * Same per-listener timing and debug logging as the created dispatch, applied to resume
     * events.
     */
    private void dispatchActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            long cur = System.currentTimeMillis();
            callback.onActivityResumed(activity);
            long now = System.currentTimeMillis();
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()){
                LogUtil.log(TAG,"onActivityResumedThis Cost:" + (now - cur) + " ms ==>" + callback.getClass().getName());
            }
        }
    }

    private void dispatchActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    private void dispatchActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    /**
     * Every listener receives the same outState bundle, so each sees what earlier listeners put
     * into it.
     */
    private void dispatchSaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    private void dispatchActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : this.callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }


}
