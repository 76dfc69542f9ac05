/*
 * Keeps one overlay ball across the app that shows running life-record timers for the signed-in
 * user. Timer records arrive from the web page as JSON, are merged into mList, saved to prefs as
 * JSON and pushed to the view through a background handler thread. Attaching builds the view, a
 * timer task, event-bus and lifecycle registration, a rotation receiver and that thread, and
 * detaching takes all of them down again. Visibility follows activity resume and pause, app
 * foreground and background, rotation and HideFloatBallEvent, with hideLock counting open hide
 * requests so the ball returns only at zero.
 */
package com.oblatia.seeyoubaby.circle.protocol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.event.HideFloatBallEvent;
import com.oblatia.seeyoubaby.circle.bean.FloatBallBean;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.circle.floatball.FloatBallDialog;
import com.oblatia.seeyoubaby.circle.floatball.FloatBallPermissionDialog;
import com.oblatia.seeyoubaby.circle.floatball.FloatBallTimerTask;
import com.oblatia.seeyoubaby.circle.floatball.FloatBallView;
import com.oblatia.seeyoubaby.circle.floatball.FloatBallWindowManager;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.remote.CircleDao;
import com.oblatia.seeyoubaby.common.model.BabyDeleteEvent;
import com.oblatia.seeyoubaby.common.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used only through the static instance; lifecycle callbacks arrive via ActivityWatcherHub, and
 * handleMessage runs on handlerThread's looper.
 */
public class FloatBallWebViewImp implements Application.ActivityLifecycleCallbacks, Handler.Callback {
    /**
     * The single shared object; many methods reach fields through instance rather than this, so
     * they all act on this one object.
     */
    public static final FloatBallWebViewImp instance = new FloatBallWebViewImp();
    public static final String TAG = "FloatBallWebViewImp";
    private CustomWebView mCustomWebView;
    private FloatBallView mFloatBallView;

    private FloatBallTimerTask mSecondTimerTask;
    private List<FloatBallBean> mList = new ArrayList<>();
    private FloatBallDialog mFloatBallDialog;
    /**
     * Set when the page starts a timer or a life-record page resumes, and consumed once in
     * onActivityResumed to check overlay permission.
     */
    private boolean isShowPermissionDialog = false;
    boolean isAppBackground = false;
    /**
     * Count of open hide requests from filtered activities, the open dialog and HideFloatBallEvent
     * action 2; show paths that check it act only at zero.
     */
    int hideLock = 0;
    private Handler handler;
    private HandlerThread handlerThread;
    private static final int MESSAGE_REFRESH = 1;

    /**
     * Does nothing when already attached; otherwise loads saved records, and refreshView attaches
     * the ball before it is shown.
     */
    public static void startFloatBall() {
        if (instance.isAttached()) return;
        instance.addFloatBallListData();
        instance.showFloatBall();
    }

    /**
     * Re-applies saved records with isCountFirst false, so saved start times are kept and no
     * permission check is flagged. If prefs are empty it returns without attaching.
     */
    private void addFloatBallListData() {
        String lifeRecordList = BabyCirclePrefs.getInstance(AppContext.getContext()).getFloatBallLifeRecord();
        if (TextUtils.isEmpty(lifeRecordList)) return;
        List<FloatBallBean> list = new Gson().fromJson(lifeRecordList, new TypeToken<List<FloatBallBean>>() {
        }.getType());
        for (FloatBallBean ball : list) {
            // Only the current user's records enter mList; because startTimerTask saves mList back
            // to prefs, other users' records drop out of prefs once any matching record is
            // applied.
            if (ball.getUsedId() == ModuleManager.getAccount().getRealUserId(AppContext.getContext())) {
                instance.startTimerTask(ball, false);
            }
        }
        refreshView();
    }

    /**
     * Entry point from the page: parses one bean, stamps the current real user id and applies it
     * with isCountFirst true, so counting 1 resets the start time to now.
     */
    public void startTimerTask(String jsonParams) {
        Log.d(TAG, "startTimerTask: " + jsonParams);
        FloatBallBean bean = new Gson().fromJson(jsonParams, new TypeToken<FloatBallBean>() {
        }.getType());
        bean.setUsedId(ModuleManager.getAccount().getRealUserId(AppContext.getContext()));
        LogUtil.d(TAG, "startTimerTask usedId:" + bean.getUsedId());
        startTimerTask(bean, true);
        refreshView();
    }


    /**
     * webview回调接口 获取生命记录计数
     */
    public void getLifeRecordCount() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The key is sent exactly as written, trailing colon included.
            jsonObject.put("lifeRecordCount:", instance.mList.size());
            // mCustomWebView is set only while a life-record web page is resumed and is cleared on
            // any pause.
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mCustomWebView, "bbj/floatBall/getLifeRecordCount", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前游记记录用户babyid
     */
    public void lifeRecordExistsId() {
        // Reads prefs rather than mList and sends every saved baby id as a JSON array; empty prefs
        // send an empty array.
        try {
            JSONArray jsonArray = new JSONArray();
            String lifeRecordList = BabyCirclePrefs.getInstance(AppContext.getContext()).getFloatBallLifeRecord();
            if (!TextUtils.isEmpty(lifeRecordList)) {
                List<FloatBallBean> list = new Gson().fromJson(lifeRecordList, new TypeToken<List<FloatBallBean>>() {
                }.getType());
                for (FloatBallBean ball : list) {
                    jsonArray.put(ball.getBabyId());
                }
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mCustomWebView, "bbj/floatBall/lifeRecordExistsId", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removal and lookup use FloatBallBean equality, so the incoming bean replaces whichever
     * stored bean it equals. Counting values other than 0, 1 or 2 leave mList unchanged but still
     * re-save it.
     */
    private void startTimerTask(FloatBallBean ball, boolean isCountFirst) {
        synchronized (instance) {
            // 0: stop, 1: start, 2: keep counting
            if (ball.getCounting() == 0) {
                instance.mList.remove(ball);
            } else if (ball.getCounting() == 1 || ball.getCounting() == 2) {
                // Only a fresh start from the page gets a new start time; restored records keep
                // the saved one.
                if (ball.getCounting() == 1 && isCountFirst)
                    ball.setStartTime(System.currentTimeMillis());

                // Example: last visited baby id 12 and ball babyId "12" take the saved
                // last-visited name; otherwise the name is copied from the equal entry already in
                // mList, if there is one.
                if (ball.getCounting() == 1) {
                    int lastBabyId = BabyCirclePrefs.getInstance(AppContext.getContext()).getLastVisitedBabyId();
                    String lastBabyName = BabyCirclePrefs.getInstance(AppContext.getContext()).getLastVisitedBabyName();
                    if (String.valueOf(lastBabyId).equals(ball.getBabyId()))
                        ball.setBabyName(lastBabyName);
                    else {
                        int index = instance.mList.indexOf(ball);
                        if (index != -1) {
                            FloatBallBean existBall = instance.mList.get(index);
                            ball.setBabyName(existBall.getBabyName());
                        }
                    }
                }

                // Remove then add moves the record to the end and keeps a single copy of it.
                instance.mList.remove(ball);
                instance.mList.add(ball);

                if (isCountFirst) instance.isShowPermissionDialog = true;
            }

            // The whole list is written each time, so prefs mirror mList after removals too.
            String lifeRecordListStr = new Gson().toJson(instance.mList);
            BabyCirclePrefs.getInstance(AppContext.getContext()).saveFloatBallLifeRecord(lifeRecordListStr);
        }
    }

    /**
     * 更新悬浮窗口
     */
    private void refreshView() {
        // Attaches when needed, so the view and handler exist before they are used below.
        if (!FloatBallWebViewImp.instance.isAttached()) {
            FloatBallWebViewImp.instance.attachedToWindow(AppContext.getContext());
        }
        FloatBallWebViewImp.instance.mFloatBallView.setBeans(FloatBallWebViewImp.instance.mList);
        // Drops any refresh not yet handled, so a burst of updates leaves only the newest
        // snapshot.
        FloatBallWebViewImp.instance.handler.removeMessages(MESSAGE_REFRESH);
        List<FloatBallBean> snapshot;
        synchronized (FloatBallWebViewImp.instance) {
            // updateImages runs on another thread, so it gets a copy taken under the same lock
            // that startTimerTask uses.
            snapshot = new ArrayList<>(FloatBallWebViewImp.instance.mList);
        }
        FloatBallWebViewImp.instance.handler.obtainMessage(MESSAGE_REFRESH, snapshot).sendToTarget();
        // An empty list tears the whole attachment down, including the view just updated.
        if (FloatBallWebViewImp.instance.mList.size() == 0) {
            FloatBallWebViewImp.instance.detachedFromWindow(AppContext.getContext());
        }
    }

    /**
     * Order matters: the timer task is built before addFloatBall, and the handler comes last.
     * isAttached turns true once the view and timer exist, even if adding to the window fails for
     * lack of overlay permission.
     */
    public void attachedToWindow(Context context) {
        LogUtil.d(TAG, "attachedToWindow: ");
        context = context.getApplicationContext();

        mFloatBallView = new FloatBallView(context);
        mSecondTimerTask = new FloatBallTimerTask();
        mSecondTimerTask.addListener(mFloatBallView);
        mSecondTimerTask.start();
        addFloatBall(context);
        ActivityWatcherHub.getInstance().addWatcher(this);
        EventBus.getDefault().register(this);

        registerConfigChangeReceiver();

        instance.handlerThread = new HandlerThread("handlerThread");
        instance.handlerThread.start();
        instance.handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Clears mList but not prefs, so the saved records come back on the next startFloatBall.
     */
    public void detachedFromWindow(Context context) {
        LogUtil.d(TAG, "detachedFromWindow: ");
        unregisterConfigChangeReceiver();
        EventBus.getDefault().unregister(this);
        ActivityWatcherHub.getInstance().removeWatcher(this);
        FloatBallWindowManager.getInstance(context).removeView(mFloatBallView);
        mSecondTimerTask.stop();
        mSecondTimerTask.removeListener(mFloatBallView);
        mFloatBallView = null;
        mFloatBallDialog = null;
        FloatBallWebViewImp.instance.mList.clear();
        FloatBallWebViewImp.instance.handlerThread.quitSafely();
        FloatBallWebViewImp.instance.handlerThread = null;
        FloatBallWebViewImp.instance.handler = null;
    }

    /**
     * Returns false without overlay permission, which lets showFloatBall stay hidden and try again
     * later.
     */
    private boolean addFloatBall(Context context) {
        if (!FloatPermissionChecker.canDrawOverlays(AppContext.getApplication())) {
            Log.d(TAG, "can't Draw Overlays");
            return false;
        }
        // The tap callback opens a dialog over the current activity, adds it to the timer task and
        // fades the ball out while taking one hide lock.
        FloatBallWindowManager.getInstance(context).addView(mFloatBallView, 0, DensityUtil.dpToPx(context, 56.0F), DensityUtil.dpToPx(context, 56.0F), DensityUtil.dpToPx(context, 56.0F), DensityUtil.dpToPx(context, 56.0F), (x, y, side) -> {
            Activity currentActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            mFloatBallDialog = new FloatBallDialog(currentActivity);
            mSecondTimerTask.addListener(mFloatBallDialog);
            mFloatBallDialog.showFloatBalls(mList, side, x);
            // Cancel undoes the dialog setup and releases its lock; showFloatBall does not check
            // hideLock itself.
            mFloatBallDialog.setOnCancelListener((dialog) -> {
                mSecondTimerTask.removeListener(mFloatBallDialog);
                mFloatBallDialog = null;
                hideLock--;
                showFloatBall();
            });
            hideLock++;
            hideFloatBall(true);
        });
        return true;
    }

    private void registerConfigChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        AppContext.getContext().registerReceiver(mConfigChangeReceiver, filter);
    }

    /**
     * Built with the object, but registered only between attach and detach.
     */
    private BroadcastReceiver mConfigChangeReceiver = new RotationReceiver(this);

    private void unregisterConfigChangeReceiver() {
        AppContext.getContext().unregisterReceiver(mConfigChangeReceiver);
    }

    /**
     * True from attach until detach, whether or not the ball is visible.
     */
    public boolean isAttached() {
        return mFloatBallView != null && mSecondTimerTask != null;
    }

    final void hideFloatBall() {
        hideFloatBall(false);
    }

    private void hideFloatBall(boolean showAnimation) {
        // Returns when there is no view or it is already not visible.
        if (mFloatBallView == null || mFloatBallView.getVisibility() != View.VISIBLE) return;
        LogUtil.d(TAG, "hideFloatBall: ");
        if (showAnimation) {
            // Fades alpha from 1 to 0 over 150 ms, then sets GONE and puts alpha back to 1 so a
            // later show is fully opaque.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFloatBallView, "alpha", 1f, 0f);
            objectAnimator.setDuration(150L);
            objectAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Detach can null the view during the 150 ms fade.
                        if (mFloatBallView != null) {
                            mFloatBallView.setVisibility(View.GONE);
                            mFloatBallView.setAlpha(1f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            objectAnimator.start();
        } else {
            mFloatBallView.setVisibility(View.GONE);
        }
    }

    final void showFloatBall() {
        // Acts only when the view is GONE, and so never on one that is VISIBLE or INVISIBLE.
        if (mFloatBallView == null || mFloatBallView.getVisibility() != View.GONE) return;
        Context context = AppContext.getContext();
        // Re-adds the view when it is not in the window, as after an add refused for lack of
        // permission; it stays hidden if permission is still missing.
        if (!FloatBallWindowManager.getInstance(context).containsView(mFloatBallView)) {
            if (!addFloatBall(context)) {
                return;
            }
        }
        mFloatBallView.setVisibility(View.VISIBLE);
        LogUtil.d(TAG, "showFloatBall: ");
    }

    /**
     * 悬浮窗权限判断
     */
    private void checkPermission(Activity activity) {
        if (FloatPermissionChecker.canDrawOverlays(AppContext.getContext())) {//已获取到权限返回
            return;
        }
        // A stored permission flag in prefs also skips the prompt.
        if (BabyCirclePrefs.getInstance(AppContext.getContext()).hasFloatBallPermission()) {
            return;
        }
        FloatBallPermissionDialog dialog = new FloatBallPermissionDialog(activity);
        dialog.setOnCancelListener((cancel) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public boolean isVisibleFloatBall() {
        return mFloatBallView != null && mFloatBallView.getVisibility() == View.VISIBLE;
    }

    public void addHideActivity(String activityName) {
        // Names are matched as substrings of the short class name on resume and pause, like
        // filterActivity.
        instance.externalFilterActivity.add(activityName);
    }

    /**
     * When attached, clears mList under the lock and reloads it for the current user id;
     * refreshView then detaches if none of the saved records belong to this user.
     */
    public void loginStatusChanged() {
        if (!instance.isAttached()) {
            LogUtil.d(TAG, "startFloatBall");
            FloatBallWebViewImp.startFloatBall();
        } else {
            LogUtil.d(TAG, "addFloatBallListData");
            synchronized (instance) {
                instance.mList.clear();
            }
            addFloatBallListData();
        }
    }

    public void onEventMainThread(AppBackgroundEvent appBackgroundEvent) {
        // Hides with no animation and no lock; the flag stops RotationReceiver from showing the
        // ball in the background.
        hideFloatBall();
        isAppBackground = true;
    }

    public void onEventMainThread(AppForegroundEvent appForegroundEvent) {
        // Only a return with no open hide locks shows the ball.
        if (hideLock == 0) {
            showFloatBall();
        }
        isAppBackground = false;
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Logout detaches; "getUserBindingInfo" starts the ball, which does nothing when already
        // attached.
        if ("logout".equals(loginEvent.message)) {//退出登录
            if (instance.isAttached()) {
                instance.detachedFromWindow(AppContext.getContext());
            }
        } else if ("getUserBindingInfo".equals(loginEvent.message)) {
            startFloatBall();
        }
    }

    public void onEventMainThread(UserInfo userInfo) {
        // Any UserInfo event detaches, whatever its content.
        if (instance.isAttached()) {
            instance.detachedFromWindow(AppContext.getContext());
        }
    }

    public void onEventMainThread(HideFloatBallEvent hideFloatBallEvent) {
        // While detached these events leave hideLock unchanged.
        if (instance.isAttached()) {
            // 1: show, 2: hide
            if (hideFloatBallEvent.getAction() == 1) {
                hideLock--;
                if (hideLock == 0) {
                    instance.showFloatBall();
                }
                LogUtil.d(TAG, "onEventMainThread hideLock--:" + hideLock);
            } else if (hideFloatBallEvent.getAction() == 2) {
                instance.hideFloatBall();
                hideLock++;
                LogUtil.d(TAG, "onEventMainThread hideLock++:" + hideLock);
            }
        }
    }

    public void onEventMainThread(BabyDeleteEvent deleteEvent) {
        // 1: local delete, 2: remote delete
        if (deleteEvent.getType() == 1) {
            // Type 1 compares each saved babyId string with the deleted id as text, sets counting
            // to 0 and applies the bean, which drops it from mList and prefs; refreshView detaches
            // if none are left.
            if (!instance.isAttached()) return;

            LogUtil.d(TAG, "onEventMainThread: LOCAL_DELETE: babyId:" + deleteEvent.getBabyId());

            String lifeRecordList = BabyCirclePrefs.getInstance(AppContext.getContext()).getFloatBallLifeRecord();

            if (TextUtils.isEmpty(lifeRecordList)) return;
            List<FloatBallBean> list = new Gson().fromJson(lifeRecordList, new TypeToken<List<FloatBallBean>>() {
            }.getType());
            // Loops over the parsed copy, not mList, so removals inside the loop do not change
            // what it walks.
            for (FloatBallBean ball : list) {
                LogUtil.d(TAG, "filter id:" + ball.getBabyId());
                if (ball.getBabyId().equals(String.valueOf(deleteEvent.getBabyId()))) {
                    LogUtil.d(TAG, "delete id:" + ball.getBabyId());
                    ball.setCounting(0);
                    instance.startTimerTask(ball, false);
                    instance.refreshView();
                }
            }
        } else if (deleteEvent.getType() == 2) {
            LogUtil.d(TAG, "onEventMainThread: REMOTE_DELETE: babyId:" + deleteEvent.getBabyId());
            // Type 2 only reloads the baby list and replaces the local copy when it is not empty;
            // float ball records are left as they are.
            BabyCircleController.getInstance().loadBabyList(1, list -> {
                if (list == null || list.isEmpty()) {
                    return;
                }
                LogUtil.d(TAG, "save list item");
                CircleDao.replaceBabyList(list);
            }, false);
        }
    }

    /**
     * Posted on the view for delayShowFilterActivity matches and removed again in
     * onActivityPaused.
     */
    private Runnable delayShowFloatBall = () -> {
        showFloatBall();
    };

    private Set<String> externalFilterActivity = new HashSet<>();
    /**
     * Matched with contains on the short class name, so any class whose name holds one of these
     * hides the ball and takes a lock.
     */
    private String[] filterActivity = {"MatisseItemCameraActivity",//相机
            "AllPreviewActivity",//播放大图
            "BabyEditorRecordActivity",
            "FullScreenVideoActivity"
            , "SelectedPreviewActivity", "PictureSelectActivity", "VideoEditActivity"
            , "SimplePreviewActivity"
            , "BabyEditorRecordListActivity", "AiIdentifyFragmentActivity"};
    /**
     * Web pages whose URL holds one of these hide the ball without taking a lock.
     */
    private String[] filterWebViewUrl = {"liferecord"};//webview 过滤url

    private String[] delayShowFilterActivity = {"HomeActivity"};

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d(TAG, "onActivityResumed:" + activity.getComponentName().getShortClassName());
        if (activity instanceof WebViewActivity) {
            PullToRefreshLinearlayoutView layoutView = activity.findViewById(R.id.pull_scrollview);
            if (null != layoutView) {
                CustomWebView webView = (CustomWebView) layoutView.getRefreshableView();//webview
                if (null != webView) {
                    // Falls back to the intent's "url" extra while the web view has no URL yet.
                    String url = StringUtils.isNotEmpty(webView.getUrl()) ? webView.getUrl() : activity.getIntent().getStringExtra("url");
                    if (null != url) {
                        for (String path : filterWebViewUrl) {//webview过滤url判断
                            if (url.contains(path)) {
                                mCustomWebView = webView;
                                hideFloatBall();
                                FloatBallWebViewImp.instance.isShowPermissionDialog = true;
                                // Returning here skips the permission check; the flag set above is
                                // handled on a later resume.
                                return;
                            }
                        }
                    }
                }
            }
        }
        for (String path : filterActivity) {//不显示过滤
            if (activity.getComponentName().getShortClassName().contains(path)) {
                hideFloatBall();
                hideLock++;
                LogUtil.d(TAG, "onActivityResumed hideLock++ " + hideLock);
                return;
            }
        }

        for (String path : externalFilterActivity) {//不显示过滤
            if (activity.getComponentName().getShortClassName().contains(path)) {
                hideFloatBall();
                hideLock++;
                LogUtil.d(TAG, "onActivityResumed hideLock++ " + hideLock);
                return;
            }
        }

        if (hideLock == 0) {
            for (String path : delayShowFilterActivity) {//延时显示过滤
                if (activity.getComponentName().getShortClassName().contains(path)) {
                    // postDelayed returns false when the runnable could not be queued, and then
                    // the ball is shown at once below.
                    boolean result = mFloatBallView.postDelayed(delayShowFloatBall, 500);
                    if (result) {
                        return;
                    }
                }
            }
            showFloatBall();
        }

        // Reached only when no filter returned early above.
        if (instance.isShowPermissionDialog) {
            instance.isShowPermissionDialog = false;
            checkPermission(activity);
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtil.d(TAG, "onActivityPaused:" + activity.getComponentName().getShortClassName());
        // Any pause drops the web view reference, so getLifeRecordCount and lifeRecordExistsId
        // reach a page only while it is resumed.
        if (null != mCustomWebView) {
            mCustomWebView = null;
        }

        // Releases the lock that the matching resume took; life-record web pages took none, so
        // none is released for them.
        for (String path : filterActivity) {//不显示过滤
            if (activity.getComponentName().getShortClassName().contains(path)) {
                hideLock--;
                LogUtil.d(TAG, "onActivityPaused hideLock-- " + hideLock);
                return;
            }
        }

        for (String path : externalFilterActivity) {//不显示过滤
            if (activity.getComponentName().getShortClassName().contains(path)) {
                hideLock--;
                LogUtil.d(TAG, "onActivityPaused hideLock-- " + hideLock);
                return;
            }
        }

        for (String path : delayShowFilterActivity) {//延时显示过滤
            if (activity.getComponentName().getShortClassName().contains(path)) {
                // Cancels a delayed show queued by resume, so the ball does not appear after
                // leaving that activity within 500 ms.
                mFloatBallView.removeCallbacks(delayShowFloatBall);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        try {
            if (msg.what == MESSAGE_REFRESH) {
                List<FloatBallBean> list = (List<FloatBallBean>) msg.obj;
                mFloatBallView.updateImages(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the display rotation on each configuration change. Example: turning to 90 sets
     * isChange and hides; back at 0 with the app in front and hideLock 0 it clears isChange and
     * shows.
     */
    private static class RotationReceiver extends BroadcastReceiver {

        private WindowManager wm;
        private boolean isChange;
        final FloatBallWebViewImp owner;

        RotationReceiver(FloatBallWebViewImp owner) {
            this.owner = owner;
            wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            isChange = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onScreenOrientationConfigChange getRotation = " + wm.getDefaultDisplay().getRotation());

            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0: // 竖屏
                    if (isChange && !owner.isAppBackground && owner.hideLock == 0) {
                        isChange = false;
                        owner.showFloatBall();
                    }
                    break;
                case Surface.ROTATION_90:   // 左横屏
                case Surface.ROTATION_180:  // 反向竖屏
                case Surface.ROTATION_270:  // 右横屏
                    isChange = true;
                    owner.hideFloatBall();
                    break;
                default:
                    break;
            }
        }
    }
}
