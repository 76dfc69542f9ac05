/*
 * Entry point for view exposure tracking. init caches the screen size and hooks activity and
 * fragment lifecycle callbacks; trackEvent passes each view's config to BiController, and
 * PageManager keeps page state keyed by the hashCode of the fragment or activity. When a page
 * resumes, the code waits a per-page delay, marks the page enabled and asks BiController to
 * schedule a check. Pausing a page, or a manual page change, reports that page's exposures, and
 * destroying it marks it ignored. Every tracking path needs init first; before that, recordEvent
 * only warns and returns.
 */
package com.quavolix.wukong.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.quavolix.wukong.R;
import com.quavolix.wukong.TraceTagUtils;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.controller.BiController;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.exposure.ExposureUtil;
import com.quavolix.wukong.analytics.exposure.PageManager;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.lifecycle.FragmentLifecycleListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class QuavolixBiAgent {
    private static final String TAG="QuavolixBiAgent";

    /**
     * Set once by init and never cleared. It is volatile so that trackEvent and checkInited on
     * other threads see the change.
     */
    private static volatile boolean inited=false;
    private static boolean debugEnabled=false;
    private static volatile Handler mainHandler;
    /**
     * Delay before recordEvent marks a page enabled and schedules a check.
     */
    private static long firstDelayMillis = 1500;
    /**
     * Delay before recordEvent adds a page to the disabled set. Both runnables go to the same main
     * handler, so with the defaults (1500 ms before 2500 ms) the enabled step runs first.
     */
    private static long secondDelayMillis = 2500;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }


    /**
     * Synchronized together with the inited check, so concurrent first calls set things up only
     * once. Callback registration runs on the main looper. When init is called from another thread
     * the registration is posted, so it may finish after init has returned and set inited.
     */
    public static synchronized void init() {
        if (!inited) {
            // Caches the screen size before the lifecycle callbacks are registered, so any check
            // they trigger already has it.
            ViewScreenUtil.initScreenSize((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE));
            if (Thread.currentThread() ==
                    Looper.getMainLooper().getThread()) {
                registerLifecycleCallbacks();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        registerLifecycleCallbacks();
                    }
                });
            }
            // mainHandler is set before inited, so any thread that sees inited also sees it.
            mainHandler = new Handler(Looper.getMainLooper());
            inited = true;
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /****
     * 检查是否已初始化，未初始化时给出提示
     * @return 是否已初始化
     */
    private static boolean checkInited() {
        // When ConfigManager reports debug mode, a missing init shows as a long toast; otherwise
        // it is only logged as a warning.
        if (!inited) {
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                Toast.makeText(AppContext.getContext(), "QuavolixBiAgent not inited !!!!", Toast.LENGTH_LONG).show();
            } else {
                BiLog.logWarn(TAG, "QuavolixBiAgent not inited !!!!");
            }
        }
        return inited;
    }


    /**
     * When useBack is set and init has run, recording and trace data are deferred to the main
     * looper and run after the current message. Otherwise both run at once on the caller's thread.
     * A null config is ignored.
     */
    public static void trackEvent(final View view, @NotNull final QuavolixBiConfig config) {

        if (config != null) {
            if (config.isUseBack() && inited) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordEvent(config, view, config.getPageName(), config.getExtraData(), config.getExtraParams(), config.getMaxCount(), config.getExposureType(), config.getMinPercent(), config.getListener(), config.isFinishFlag(), config.isFragmentBack(), config.getActivity(), config.getFragment());
                        TraceTagUtils.setTraceData(view, config.getPageName(), config.getExtraData(), config.getMaxCount());
                    }
                });
            } else {
                recordEvent(config, view, config.getPageName(), config.getExtraData(), config.getExtraParams(), config.getMaxCount(), config.getExposureType(), config.getMinPercent(), config.getListener(), config.isFinishFlag(), config.isFragmentBack(), config.getActivity(), config.getFragment());
                TraceTagUtils.setTraceData(view, config.getPageName(), config.getExtraData(), config.getMaxCount());
            }
            // The callback tag is set right away in both branches, so it is on the view before a
            // deferred recordEvent runs.
            if (view != null && config.getCallback() != null) {
                view.setTag(R.id.current_click_listener, config.getCallback());
            }
        }
    }

    /**
     * Derives a page code, forwards the event to BiController, then schedules two delayed
     * page-state updates. Here eventName receives the config's page name, downloadSync its finish
     * flag and isBlock its fragmentBack flag.
     */
    private static void recordEvent(QuavolixBiConfig config, View view, String eventName, Map<String, Object> extraData, Map<String, Object> extraParams, int maxCount, QuavolixBiType eventType
            , float minPercent, ExposureCallback listener, boolean downloadSync, boolean isBlock, Activity mIActivity, Fragment mIFragment) {
        if (!checkInited()) {
            return;
        }
        // A fragment takes precedence over its activity. With neither, the page code stays empty,
        // so all such events share one page entry.
        String pageCode = "";
        if (mIFragment != null) {
            pageCode = mIFragment.hashCode() + "";
        } else if (mIActivity != null) {
            pageCode = mIActivity.hashCode() + "";
        }
        // Example: the first event on a new fragment with hashCode 123 passes true, since "123" is
        // not yet disabled. Events after the 2500 ms step below pass false.
        boolean addExecutePageCode = !PageManager.getInstance().isDisabledPage(pageCode);
        BiController.getInstance().recordEvent(config, view, eventName, extraData, extraParams, eventType, maxCount, minPercent, downloadSync, addExecutePageCode, listener, mIActivity, mIFragment);
        String className = "";
        if (mIFragment != null) {
            className = mIFragment.getClass().getSimpleName() + "";
        } else if (mIActivity != null) {
            className = mIActivity.getClass().getSimpleName() + "";
        }
        BiLog.logWarn(TAG, "onEvent:" + eventName + "==>className:" + className);
        if (!PageManager.getInstance().isEnabledPage(pageCode)) {
            final String pagecode = className;
            final String hasCode = pageCode;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when the runnable runs, because each event on a page that is not
                    // yet enabled posts its own runnable. Only the first to run adds the page and
                    // schedules a check.
                    if (!PageManager.getInstance().isEnabledPage(hasCode)) {
                        BiLog.logWarn(TAG, " whmd-bg 加入页面 pagecode:" + pagecode + "=>hascode:" + hasCode + "=>DELAY_TIME:" + firstDelayMillis);
                        PageManager.getInstance().addEnabledPage(hasCode);
                        BiController.getInstance().scheduleCheck();
                    }
                }
            }, firstDelayMillis);
        }
        // Unlike the enabled step, this step schedules no check. It only changes the
        // addExecutePageCode value that later events on this page will pass.
        if (!PageManager.getInstance().isDisabledPage(pageCode)) {
            BiLog.logWarn(TAG, " whmd-bg 不需要View.post的集合中不存在当前页面，当前页面 classname :" + className + "=>hascode:" + pageCode + "=>DELAY_TIME:" + secondDelayMillis);
            final String hasCode = pageCode;
            final String classCode = className;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked for the same reason as the enabled step, since several events may
                    // each have posted this runnable.
                    if (!PageManager.getInstance().isDisabledPage(hasCode)) {
                        PageManager.getInstance().addDisabledPage(hasCode);
                        BiLog.logWarn(TAG, " whmd-bg 不需要View.post的集合中添加当前页面 classname ::" + classCode + "=>hascode:" + hasCode);
                    }
                }
            }, secondDelayMillis);
        }
    }

    /**
     * Asks BiController to schedule a check without changing any page state.
     */
    public static void flush() {
        BiController.getInstance().scheduleCheck();
    }


    /**
     * Delegates to PageManager to drop the exposure records kept for this object. The per-event
     * variant below limits the removal to one event name.
     */
    public static void cleanExposuredView(Object view) {
        if (isDebugEnabled()) {
            BiLog.logInfo(TAG, "==>whmd-bg cleanExposuredView:" + view.toString());
        }
        PageManager.getInstance().clearActivityExposures(view);
    }

    public static void cleanExposuredViewByEventName(Object view, String eventName) {
        if (isDebugEnabled()) {
            BiLog.logInfo(TAG, "==>whmd-bg cleanExposuredViewByEventName:" + eventName + "  object:" + view.toString());
        }
        PageManager.getInstance().clearEventExposures(view, eventName);
    }

    /**
     * The exposure timer is reset first, then a check is scheduled the same way as in flush.
     */
    public static void clearAll() {
        ExposureUtil.resetTimer();
        flush();
    }

    private static void registerLifecycleCallbacks() {
        ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // PageManager chooses the delay per activity. The page is marked enabled only
                // after that delay has passed.
                final long DELAY_TIME = PageManager.getInstance().getActivitySkipDuration(activity);
                BiLog.logWarn(TAG, " onActivityResumed : " + activity + " , hashcode : " + activity.hashCode() + ":DELAY_TIME" + DELAY_TIME);
                if (activity != null) {
                    // new Handler() binds to the calling thread's looper. Activity lifecycle
                    // callbacks arrive on the main thread, so these runnables run there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!PageManager.getInstance().isEnabledPage(activity.hashCode() + "")) {
                                BiLog.logWarn(TAG, " whmd-bg 加入activity pagecode:" + activity.getClass().getSimpleName() + "=>hascode:" + activity.hashCode());
                                PageManager.getInstance().addEnabledPage(activity.hashCode() + "");
                            }
                            BiController.getInstance().scheduleCheck();
                        }
                    }, DELAY_TIME);
                }
                // 如果此页面已被加入白名单，就检查view
                if (PageManager.getInstance().isEnabledPage(activity.hashCode() + "")) {
                    // A page that is already enabled at resume therefore gets two scheduleCheck
                    // calls after the same delay, one from each runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BiController.getInstance().scheduleCheck();
                        }
                    }, DELAY_TIME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null) {
                    // Leaving the page reports the exposures PageManager holds under this
                    // activity's hashCode key.
                    PageManager.getInstance().reportPageExposures(activity.hashCode() + "");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null) {
                    // Destroyed activities are marked ignored under the same hashCode key used
                    // everywhere else in this class.
                    PageManager.getInstance().addIgnoredPage(activity.hashCode() + "");
                }
            }
        });
        // Fragment tracking depends on the timing watcher. Without it, only activities are hooked
        // and a warning is logged.
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().addListener(new FragmentLifecycleListener() {
                @Override
                public void onCreate(Fragment fragment, Bundle savedInstanceState) {

                }

                @Override
                public void onStart(Fragment fragment) {

                }

                @Override
                public void onResume(final Fragment fragment) {
                    // Same flow as onActivityResumed, with the delay chosen per fragment.
                    final long DELAY_TIME = PageManager.getInstance().getFragmentSkipDuration(fragment);
                    BiLog.logWarn(TAG, " fragment onResume : " + fragment + " , hashcode : " + fragment.hashCode() + ":DELAY_TIME" + DELAY_TIME);
                    if (fragment != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!PageManager.getInstance().isEnabledPage(fragment.hashCode() + "")) {
                                    BiLog.logWarn(TAG, " whmd-bg 加入fragment pagecode:" + fragment.getClass().getSimpleName() + "=>hascode:" + fragment.hashCode());
                                    PageManager.getInstance().addEnabledPage(fragment.hashCode() + "");
                                }
                                BiController.getInstance().scheduleCheck();
                            }
                        }, DELAY_TIME);
                    }
                    // 如果此页面已被加入白名单，就检查view
                    if (PageManager.getInstance().isEnabledPage(fragment.hashCode() + "")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BiController.getInstance().scheduleCheck();
                            }
                        }, DELAY_TIME);
                    }
                }

                @Override
                public void onStop(Fragment fragment) {

                }

                @Override
                public void onPause(Fragment fragment) {
                    if (fragment != null) {
                        // Reports under the fragment's own hashCode, separately from its host
                        // activity's entry.
                        PageManager.getInstance().reportPageExposures(fragment.hashCode() + "");
                    }
                }

                @Override
                public void onDestory(Fragment fragment) {
                    if (fragment != null) {
                        PageManager.getInstance().addIgnoredPage(fragment.hashCode() + "");
                    }
                }
            });
        } else {
            BiLog.logWarn(TAG, "error : fragmentWatcher is null");
        }
    }

    /**
     * 页面切换时上报该页面的曝光
     *
     * @param activity
     * @param isStatic 为 true 时不上报
     */
    public static void onActivityPageChange(Activity activity, boolean isStatic) {
        if (activity != null && !isStatic) {
            // Uses the same key as onActivityPaused, so a manual page change reports the same page
            // entry.
            PageManager.getInstance().reportPageExposures(activity.hashCode() + "");
        }
    }

    /**
     * 页面切换时上报该页面的曝光
     *
     * @param fragment
     * @param isStatic 为 true 时不上报
     */
    public static void onFragmentPageChange(Fragment fragment, boolean isStatic) {
        if (fragment != null && !isStatic) {
            PageManager.getInstance().reportPageExposures(fragment.hashCode() + "");
        }
    }

    /**
     * @param view
     * @param tag  写入 view 的追踪数据
     */
    public static void setTraceData(View view, String tag) {
        // A null or empty tag leaves any existing trace data on the view unchanged.
        if (view != null && !TextUtils.isEmpty(tag)) {
            view.setTag(R.id.trace_data, tag);
        }
    }
}
