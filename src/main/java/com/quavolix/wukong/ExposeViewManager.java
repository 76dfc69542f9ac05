/*
 * Tracks views registered for exposure and reports each one once it is shown, within the screen's
 * height and still tagged with the key it was registered under. addExposeView builds a key from
 * the view's page signature and the caller's key. It keeps a soft reference in pendingViews and
 * asks the main-thread ExposeHandler to start a polling loop. The loop runs checkExposedViews
 * every checkDelay ms until nothing is pending or more than 2000 ms have passed since restartCheck
 * last set lastTriggerTime, and the checking flag stops a second loop from being scheduled while
 * one runs. Reported keys move to exposedKeys so the same key on the same page is not queued
 * again, and an activity-lifecycle callback drops the entries of destroyed activities from both
 * collections.
 */
package com.quavolix.wukong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.view.BiLog;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class ExposeViewManager {
    private final String tag = "ExposeViewMannager";
    // 单例
    private static ExposeViewManager instance;

    /**
     * Creates the singleton and runs init on first use; the method lock ensures init, and with it
     * the lifecycle registration, runs only once.
     */
    public static synchronized ExposeViewManager getInstance() {
        if (instance == null) {
            instance = new ExposeViewManager();
            instance.init();
        }
        return instance;
    }

    // 待曝光的view
    private ConcurrentHashMap<String, SoftReference<View>> pendingViews = null;
    // 曝光过的view
    private Set<String> exposedKeys = null;

    // handler
    private ExposeHandler handler = null;
    private final int initialCount = 0;
    /**
     * Milliseconds between checks while views remain pending; scheduleCheck always passes this as
     * the repeat interval.
     */
    private final int checkDelay = 100;
    /**
     * Start of the 2000 ms check window. At 0, until restartCheck runs, isCheckTimeout is already
     * true, so a loop ends after its first check.
     */
    private long lastTriggerTime = 0;

    private void init() {
        // A concurrent map lets checkExposedViews and removeViewsOfActivity remove entries through
        // the key iterator while other calls put new ones, without a
        // ConcurrentModificationException.
        pendingViews = new ConcurrentHashMap<>();
        exposedKeys = Collections.synchronizedSet(new HashSet<String>());
        // Bound to the main looper so checks, which read view visibility and tags, run on the UI
        // thread.
        handler = new ExposeHandler(Looper.getMainLooper());
        registerActivityCallbacks();
    }

    // 外部调用接口
    public void exposeView(View view, String viewKey) {
        addExposeView(view, viewKey);
    }

    // 重新开始进行曝光检查
    public void restartCheck() {
        // Opens a new 2000 ms window during which the loop keeps polling.
        lastTriggerTime = System.currentTimeMillis();
        // A delay of 0 makes the first check run on the handler's next turn.
        scheduleCheck(0);
    }

    // 进行延时检查
    private void scheduleCheck(int delayTime) {
        sendCheckMessage(delayTime, checkDelay);
    }

    // 发送检查的Message
    private synchronized void sendCheckMessage(int delayTime, int delay) {
        // While a loop is running, its own messages keep checking pending views, so no new loop is
        // started.
        if (!checking.get()) {
            // With nothing pending there is nothing to check, so no message is sent.
            if (!isWaitingEmpty()) {
                // 添加检测
                Message msg = new Message();
                msg.what = ExposeHandler.MSG_SCHEDULE;
                // arg1 is the delay before the first check; arg2 is the interval carried between
                // later checks.
                msg.arg1 = delayTime;
                msg.arg2 = delay;
                handler.sendMessage(msg);
            }
        }
    }

    // 是否正在检查暴露View
    private AtomicBoolean checking = new AtomicBoolean(false);
    private long lastCheckTime = -1000;

    // 检查待曝光的View，满足条件的进行曝光上报
    @SuppressWarnings("rawtypes")
    private void checkExposedViews() {
        if (pendingViews != null && pendingViews.size() > 0) {
            Iterator it = pendingViews.keySet().iterator();
            long time1;
            long time2;
            long time3;
            long time4;
            while (it.hasNext()) {
                time1 = System.nanoTime();
                String viewKey = (String) it.next();
                // The garbage collector can clear the soft reference once the view is otherwise
                // unreachable, and get then returns null.
                SoftReference<View> reference = pendingViews.get(viewKey);
                View view = reference.get();
                if (view == null) {
                    BiLog.logDebug(tag, "移除掉已经界面被销毁的曝光View : " + viewKey);
                    // The key is dropped from both collections, so the same key can be queued
                    // again later.
                    it.remove();
                    exposedKeys.remove(viewKey);
                    continue;
                }
                time2 = System.nanoTime();
                // 1、View对用户可见，2、在屏幕范围内，3、视图层次没有改变（通过viewKey判断), 4、进行曝光上报
                if (view != null && view.isShown() && isViewVisibleOnScreen(view) && isViewKeyMatching(view, viewKey)) {
                    time3 = System.nanoTime();
                    // A false result leaves the entry pending, so it is retried on the next check
                    // while the loop lasts.
                    boolean report = tryExpose(view, viewKey);
                    time4 = System.nanoTime();
                    if (report) {
                        it.remove();
                        exposedKeys.add(viewKey); // 添加到曝光过的列表中
                    }
                    long end = System.nanoTime();
                }
            }
            lastCheckTime = System.currentTimeMillis();
        }
    }

    // 实际曝光上报View
    private boolean tryExpose(View view, String viewKey) {
        // ViewTraceHelper does the reporting, and its result decides whether the key counts as
        // exposed.
        boolean ret = ViewTraceHelper.reportExposeByKey(view, viewKey);
        if (ret) {
            BiLog.logDebug(tag, "曝光这个View : " + view + " , viewKey : " + viewKey);
        }
        return ret;
    }

    // 判断View是否显示在屏幕上
    private boolean isViewVisibleOnScreen(View view) {
        if(view == null){
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
        // Only the top edge is tested. With a screen height of 1920, a visible top of 500 passes
        // while 0 or 1920 fail, so a view whose visible part starts at the very top of the screen
        // is not counted.
        return rect.top > 0 && rect.top < screenHeight;
    }

    // 判断该View的 viewKey，是否与当前的 viewKey一致
    // true ：没有改变，false：已经改变
    private boolean isViewKeyMatching(View view, String viewKey) {
        if (view != null) {
            // addExposeView stores the combined page and view key under this tag id; a missing or
            // non-string tag counts as changed.
            Object current = view.getTag(R.id.current_viewkey);
            if (current != null && current instanceof String) {
                // The comparison ignores case.
                return ((String) current).equalsIgnoreCase(viewKey);
            }
        }
        return false;
    }

    private boolean isCheckTimeout() {
        // True once more than 2000 ms have passed since restartCheck.
        return System.currentTimeMillis() - lastTriggerTime > 2000;
    }

    private boolean isWaitingEmpty() {
        if (pendingViews == null) {
            return true;
        }
        return pendingViews.size() == 0;
    }

    private void addExposeView(View view, String viewKey) {
        // An empty key is rejected before any page lookup, and no check is scheduled.
        if (StringUtils.isEmpty(viewKey)) {
            BiLog.logDebug(tag, "eventname is empty");
            return;
        }
        // A null view is ignored without scheduling a check.
        if (view != null) {

            // 添加之前首先组合页面签名和viewKey
            String pageKey = getPageKey(view);
            // 如果pageKey为空，那么不能添加待曝光
            if (StringUtils.isEmpty(pageKey)) {
                return;
            }
            // For example, activity hash 123, fragment hash 456 and key "banner" give
            // "123;456;banner"; without a fragment the key is "123;banner". removeViewsOfActivity
            // matches on the leading activity hash.
            String exposeKey = pageKey + ";" + viewKey;

            // 检查viewKey是否曝光过
            if (!exposedKeys.contains(exposeKey)) {
                if (view != null) {
                    BiLog.logDebug(tag, "添加这个View : " + view + " , eventname : " + viewKey);
                    // Overwrites any earlier tag, so an older pending entry that still points at
                    // this view no longer matches in isViewKeyMatching.
                    view.setTag(R.id.current_viewkey, exposeKey);
                    // A later registration under the same key replaces the earlier view.
                    pendingViews.put(exposeKey, new SoftReference<>(view));
                }
            }
            // 开启检测
            scheduleCheck(0);
        }
    }


    // 获取View所在页面（Fragment或Activity）的hashcode作为页面签名
    private String getPageKey(View view) {
        String pageKey = null;
        Context context = view.getContext();
        if (context == null) {
            BiLog.logDebug(tag, "context is null don't add expose this view");
            return null;
        }
        // For a FrameworkActivity the key is the activity hash followed by the hash of the fragment
        // whose view is an ancestor of this view. If no fragment contains it, the activity hash is
        // used.
        if (context instanceof FrameworkActivity) {
            // A null fragment list gives no key, so the view is not queued.
            List<Fragment> fragments = ((FrameworkActivity) context).getSupportFragmentManager().getFragments();
            if (null == fragments) {
                return null;
            }
            // Fragments are tried in the manager's list order, and the first one whose root view
            // contains this view supplies the second part of the key.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment tempFramgent = fragments.get(i);
                if (tempFramgent != null && tempFramgent.getView() != null
                        && isDescendant(tempFramgent.getView(), view)) {
                    return context.hashCode() + ";" + tempFramgent.hashCode();
                }
            }
            pageKey = context.hashCode() + "";

        } else if (context instanceof Activity) {
            // A plain Activity gets no fragment lookup.
            return context.hashCode() + "";
        } else if (context instanceof ContextWrapper) {
            // Only one wrapper level is unwrapped, so a wrapper whose base is itself a wrapper
            // around the activity gives no key.
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null && (baseContext instanceof Activity)) {
                return baseContext.hashCode() + "";
            } else {
                BiLog.logDebug(tag, "context is no activity, don't add expose this view");
                return null;
            }
        } else {
            BiLog.logDebug(tag, "context is no activity, don't add expose this view");
            return null;
        }
        return pageKey;

    }

    /**
     * Walks up from view through its parents. It returns true when root is the view itself or one
     * of its ancestors, and false once a parent is not a View.
     */
    private boolean isDescendant(View root, View view) {
        View v = view;
        while (v != null) {
            if (v == root) {
                return true;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /**
     * 只能由ui线程操作变量
     *
     */
    private class ExposeHandler extends Handler {

        /**
         * Message codes. A new Message has what set to 0 by default, which this handler reads as
         * MSG_SCHEDULE.
         */
        public static final int MSG_SCHEDULE = 0;
        public static final int MSG_CANCEL = 1;
        public static final int MSG_CHECK = 2;

        public ExposeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SCHEDULE: {
                    int delayTime = msg.arg1;
                    int delay = msg.arg2;

                    Message message = new Message();
                    message.what = ExposeHandler.MSG_CHECK;
                    message.arg2 = delay;

                    // Set before the check is posted, so addExposeView calls that arrive meanwhile
                    // do not queue another loop.
                    checking.set(true);

                    // The check is delayed by arg1, and the interval travels along in arg2.
                    sendMessageDelayed(message, delayTime);
                    break;
                }
                case MSG_CANCEL: {
                    checking.set(false);
                    // Removing all callbacks and messages of this handler ends the loop, even if a
                    // check was already queued.
                    removeCallbacksAndMessages(null);
                    break;
                }
                case MSG_CHECK: {
                    BiLog.logDebug(tag, "check : wait -> " + pendingViews.size() + " , expose -> " + exposedKeys.size());
                    checkExposedViews();

                    // The loop continues only while views are pending and the 2000 ms window is
                    // open.
                    if (!isWaitingEmpty() && !isCheckTimeout()) {
                        int delay = msg.arg2;
                        // This message leaves what at 0, so it arrives as MSG_SCHEDULE with arg1 0
                        // and at once posts the next MSG_CHECK; with a delay of 100, checks run
                        // about every 100 ms.
                        Message message = new Message();
                        message.arg2 = delay;
                        sendMessageDelayed(message, delay);
                    } else
                        sendEmptyMessage(MSG_CANCEL);
                    break;
                }
            }
        }
    }

    private void registerActivityCallbacks() {
        final Application application = AppContext.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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

            // Pending and exposed entries start with the activity hash, including fragment-keyed
            // entries, so all of them match this prefix.
            @Override
            public void onActivityDestroyed(Activity activity) {
                // 清除Activity对应的View
                BiLog.logDebug(tag, "已经销毁activity : " + activity);
                if (activity != null) {
                    // removeViewsOfActivity appends ";", so for activity hash 123 a key such as
                    // "1234;banner", which belongs to another activity, is left alone.
                    String activityKey = activity.hashCode() + "";
                    BiLog.logDebug(tag, "清除已销毁的Activity :" + activityKey);
                    removeViewsOfActivity(activityKey);
                }

            }
        });
    }


    private void removeViewsOfActivity(String activityKey) {
        if (StringUtils.isEmpty(activityKey)) {
            return;
        }
        activityKey = activityKey + ";";

        // 清理掉即将曝光的View
        if (pendingViews != null) {
            // Entries are removed through the key iterator of the concurrent map; addExposeView
            // puts only non-empty keys here.
            Iterator it = pendingViews.keySet().iterator();
            while (it.hasNext()) {
                Object object = it.next();
                String viewKey = (String) object;
                if (StringUtils.isNotEmpty(viewKey)) {
                    if (viewKey.startsWith(activityKey)) {
                        it.remove();
                    }
                }
            }
        }

        // 清理掉已经曝光的View
        if (exposedKeys != null) {
            // Reported keys of the destroyed activity are dropped with the same prefix test.
            Iterator it = exposedKeys.iterator();
            while (it.hasNext()) {
                Object object = it.next();
                String viewKey = (String) object;
                if (StringUtils.isNotEmpty(viewKey)) {
                    if (viewKey.startsWith(activityKey)) {
                        it.remove();
                    }
                }
            }
        }
    }
}
