/*
 * Obtains a temporary ("virtual") user ID and token for users who are neither logged in nor in
 * local-only mode, and gates actions behind a login check. ensureVirtualId starts the background
 * path, requestVirtualIdAsync, which uses a busy flag to keep requests from overlapping. On
 * failure it retries, either straight away with a server-supplied sign time or after an
 * exponential backoff. requestVirtualId is the blocking path: it reports to a LoginCallback and
 * re-signs on one server error code. Both paths end in onVirtualIdLoaded, which stores the ID and
 * token, posts EventBus events and starts a data sync. Callers share the singleton, so
 * virtualIdRequesting and retryCount hold for the whole process.
 */
package com.oblatia.seeyoubaby.account.controller;

import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.app.common.user.FirstLoginHelper;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.app.common.event.MapHolder;
import com.oblatia.app.common.util.AppConfigFlags;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.common.LoginCallback;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.response.BooleanHolder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号相关处理类，负责获取虚拟ID及登录检查
 */
public class AccountController {
    /**
     * Created lazily in getInstance and shared by every caller, so the request flag and retry
     * counter below are process-wide.
     */
    private static AccountController instance;
    /**
     * 是否正在获取虚拟ID
     */
    private boolean virtualIdRequesting = false;
    /**
     * 请求虚拟ID次数。
     */
    private int retryCount = 0;
    private static final String LOG_TAG = "AccountController";

    public static AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }
        return instance;
    }

    /**
     * 保证虚拟ID存在，如果不存在则获取。
     *
     * @param context
     */
    public void ensureVirtualId(Context context) {
        try {
            UserController userController = UserController.getInstance();
            if (!userController.isLoggedIn(context) && !userController.isLocalOnly(context)) {
                LogUtil.info(LOG_TAG, "未登录，进行获取虚拟id");
                // The sign time is in whole seconds: 5,250 ms truncates to 5.
                requestVirtualIdAsync(context, System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取虚拟ID
     *
     * @param context
     * @param callBack
     */
    public void requestVirtualId(Context context, LoginCallback callBack) {
        try {
            HttpConfigUtil.registerErrorCode(11000112);
            // The request runs on the calling thread and blocks until it answers, so the caller
            // chooses the thread.
            requestVirtualIdWithCallback(context, System.currentTimeMillis() / 1000, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取虚拟ID
     *
     * @param context
     * @param signTimer
     * @param callBack
     */
    private void requestVirtualIdWithCallback(Context context, long signTimer, LoginCallback callBack) {
        try {
            String query = UserController.getInstance().buildSignedQuery(context, signTimer);
            HttpResult result = AccountManager.getInstance().requestWithSign(context, query);
            // A missing response counts as failure, and nothing is stored.
            if (result == null) {
                if (callBack != null) {
                    callBack.invoke(false);
                }
                return;
            }
            // The callback hears true before the body is parsed and stored, so it can report
            // success even if onVirtualIdLoaded then throws.
            if (AccountManager.isSuccess(result)) {
                if (callBack != null) {
                    callBack.invoke(true);
                }
                String jsonString = AccountHttpManager.getData(result);
                onVirtualIdLoaded(context, jsonString);
            } else {
                if (AccountManager.isErrorCode(result, 11000112)) {
                    // 签名时间校验失败时，使用服务端返回的时间重新请求
                    long serverTimer = StringUtils.parseLong(AccountManager.getErrorMessage(result));
                    // Each response with this code re-signs with the time parsed from the error
                    // message and requests again, so recursion goes on as long as the server keeps
                    // returning it.
                    requestVirtualIdWithCallback(context, serverTimer, callBack);
                } else {
                    if (callBack != null) {
                        callBack.invoke(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.invoke(false);
            }
        }
    }

    @Cost
    private void onVirtualIdLoaded(final Context context, String jsonString) {
        try {
            UserController userController = UserController.getInstance();
            // optString and optInt return an empty string and 0 for missing keys, so a body
            // without user_id stores ID 0.
            JSONObject object = new JSONObject(jsonString);
            String token = object.optString("authentication_token");
            int userId = object.optInt("user_id");
            // Read before the new ID is stored, then posted as the single entry of the MapHolder
            // event.
            long olderUserId = BizHelper.getInstance().getUserId(); // 获取之前的用户id
            UserPreferences.getInstance(context).setVirtualUserId(userId, token);
            HashMap map = new HashMap();
            LogUtil.info(LOG_TAG, "获取虚拟id成功，进行登录：" + userId);
            map.put("", olderUserId);
            EventBus.getDefault().post(new MapHolder(map));
            EventBus.getDefault().post(new BooleanHolder(false));
            // Read after the virtual ID is stored, so it reflects the new account state.
            int userType = userController.getUserTypeOrLocal(context);
            if (AppConfigFlags.configFlag) {
                ToastUtils.show(context, "调试信息：获取虚拟ID成功：" + userType);
            }

            //是否是第一次登录。
            FirstLoginHelper.setFirstLoginUserKey(context, userType);
            // 获取到虚拟授权头之后如果有未同步数据，再同步一次
            LogUtil.debug(LOG_TAG, "拿到虚拟授权头之后有未同步的数据");
            UserSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在登陆中，如果未登陆则进行登陆操作。
     *
     * @param context
     * @param tips
     * @return
     */
    public boolean checkLoginAndRedirect(Context context, String tips) {
        // The application context is used for the toast, the event and the activity start, so the
        // caller's context is not held by them.
        Context appContext = context.getApplicationContext();
        UserController userController = UserController.getInstance();
        if (!userController.isLoggedIn(appContext)) {
            ToastUtils.show(appContext, tips);
            EventTracker.onEvent(appContext, "tc-dlcz");
            MiscUtils.startActivityInNewTask(appContext, LoginActivity.class);
            // Returns false when the user is not logged in, which is the opposite of
            // checkLoginAndRedirectLegacy.
            return false;
        }
        return true;
    }

    @Deprecated
    public boolean checkLoginAndRedirectLegacy(Context context, String tips) {
        UserController userController = UserController.getInstance();
        if (!userController.isLoggedIn(context)) {
            ToastUtils.show(context, tips);
            EventTracker.onEvent(context, "tc-dlcz");
            LoginActivity.enterActivity(context);
            return true;
        }
        return false;
    }

    /**
     * 保证虚拟ID存在，如果不存在则获取。
     *
     * @param context
     */
    private void requestVirtualIdAsync(final Context context, final long signTimer) {
        // Set before the task is submitted and cleared in onFinish, so at most one async request
        // is in flight.
        if (virtualIdRequesting) {
            return;
        }
        UserController userController = UserController.getInstance();
        // Rechecked on every call, including delayed retries, so a retry that fires after login
        // does nothing.
        if (!userController.isLoggedIn(context) && !userController.isLocalOnly(context)) {
            virtualIdRequesting = true;
            final String query = UserController.getInstance().buildSignedQuery(context, signTimer);
            TaskRunner.submit(context.getApplicationContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    // TaskRunner calls onExcute to perform the request and passes its return value
                    // to onFinish.
                    return AccountManager.getInstance().requestNoLogin(context, query);
                }

                @Override
                public void onFinish(Object o) {
                    try {
                        // Cleared first, even for a null result, so the retries below get past the
                        // guard.
                        virtualIdRequesting = false;
                        if (o == null) return;
                        HttpResult result = (HttpResult) o;
                        // A successful response with an empty body also counts as failure.
                        if (!result.isSuccess() || StringUtils.isEmpty(result.getResult().toString())) {
                            // For this code the error message is parsed as the server's sign time
                            // and the request is repeated at once, without touching retryCount.
                            if (result.getCode() == 412) {
                                long serverTimer = StringUtils.parseLong(result.getErrorMessage());
                                requestVirtualIdAsync(context, serverTimer);
                            } else {
                                // 失败后按指数退避重试
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A delayed retry signs with a fresh local time, not the
                                        // time from the failed attempt.
                                        long signTimer = System.currentTimeMillis() / 1000;
                                        requestVirtualIdAsync(context, signTimer);
                                    }
                                }, (long) Math.pow(2, retryCount++) * 1000);
                            }
                        } else {
                            onVirtualIdLoaded(context, result.getResult().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.error(LOG_TAG, "已存在虚拟id");
        }

    }
}
