/*
 * Decides when the login token needs refreshing and performs the refresh. refreshIfNeeded first
 * syncs the server time; checkRefreshDue then compares that time with the stored expiry and last
 * refresh time. It either sends the user to login or calls doRefresh. A successful refresh stores
 * the new auth token, writes expires_at, refresh_token and last_refresh, and posts a LoginEvent,
 * with RefreshStatistics events around each attempt.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class TokenRefreshController {

    private static TokenRefreshController instance;

    public static TokenRefreshController getInstance() {
        if (instance == null) {
            instance = new TokenRefreshController();
        }
        return instance;
    }

    /**
     * Does nothing when offline or logged out. The due check runs only after a successful time
     * sync, so it compares against server time.
     */
    public void refreshIfNeeded(final Context context) {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        if (!UserController.getInstance().isLoggedIn(context)) {
            return;
        }

        syncTimestamp(context, new ActionCallback() {
            @Override
            public void onComplete() {
                checkRefreshDue(context);
            }
        });
    }

    private void checkRefreshDue(Context context) {
        AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
        String expires_at = accountPreferences.getString("expires_at", "");
        String refresh_token = accountPreferences.getString("refresh_token", "");
        long last_refresh = accountPreferences.getLong("last_refresh", 0L);

        if (TextUtils.isEmpty(refresh_token)) {
            return;
        }
        // 组装格式：refresh_token与常量组合后取哈希
        final String refeshTokenEncrypt = HashUtils.hash(refresh_token + "YOUR_REFRESH_TOKEN_SALT").toUpperCase();
        // A last_refresh of 0 means no refresh has been recorded, so the refresh runs at once
        // without checking expiry.
        if (last_refresh == 0L) {
            doRefresh(context, refeshTokenEncrypt);
            return;
        }
        Long expiresAtVal = Long.valueOf(expires_at);
        long timeNow = getTimestamp(context);
        // A value of 0 means no server time has been stored yet, so no decision is made.
        if (timeNow == 0L) {
            return;
        }
        // expires_at, last_refresh and the synced timestamp are compared directly, so all three
        // must be in the same unit.
        if (timeNow > expiresAtVal) { // 过期
            ToastUtils.show(context, "授权过期，请重新登录！");
            LoginActivity.enterActivity(context);
        } else {
            // The remote flag defaults to true, which selects the fixed-interval policy; false
            // selects the half-lifetime policy.
            boolean status = DoorConfig.getStatus(context, "is_refresh_token_after_days", true);
            if (status) {
                // 60*60*24*30 = 2,592,000, which is thirty days when timestamps are in seconds.
                // With last_refresh 1,000,000, a refresh runs once timeNow reaches 3,592,000.
                int day30 = 60 * 60 * 24 * 30;
                if (timeNow >= last_refresh + day30) { // 离上次刷新时间大于30天
                    doRefresh(context, refeshTokenEncrypt);
                }
            } else { // 刷新策略2:生命周期的一半
                // Refreshes once the midpoint between the last refresh and expiry is reached. For
                // example, last_refresh 1,000 and expires_at 2,000 give 1,500.
                if (timeNow >= (expiresAtVal + last_refresh) / 2) { // 大于一半
                    doRefresh(context, refeshTokenEncrypt);
                }
            }
        }
    }

    /**
     * 执行刷新
     */
    private void doRefresh(final Context context, final String refeshTokenEncrypt) {
        // The begin event is sent on the calling thread, before the request is submitted to the
        // Account network task.
        RefreshStatistics.getInstance().reportRefreshBegin();

        VelmefenController controller = new VelmefenController();
        controller.submitNetworkTask("Account", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = AccountManager.getInstance().requestBySign(context, refeshTokenEncrypt);
                if (AccountHttpManager.isSuccess(result)) {
                    String resultData = AccountManager.getData(result);
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);

                        String authenticationToken = jsonObject.optString("authentication_token");
                        String refreshToken = jsonObject.optString("refresh_token");
                        // Reported before storage is updated, so the event's old values are still
                        // the pre-refresh tokens.
                        RefreshStatistics.getInstance().reportRefreshEnd(authenticationToken, refreshToken, 1, 2);

                        // 把token更新到本地
                        AccountPreferences.getInstance(context).setUserIdToken(authenticationToken);
                        // The auth token is saved first; onTokenRefreshed then stores the rest of
                        // the same reply.
                        TokenRefreshController.getInstance().onTokenRefreshed(jsonObject, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Uses getErrorMessage and falls back to getErrorMsg when it is null.
                    String errorMsg = (result.getErrorMessage() == null ? result.getErrorMsg() : result
                            .getErrorMessage());
                    reportRefreshFailure(errorMsg);

                    // A failure ends with empty new tokens and saved 0.
                    RefreshStatistics.getInstance().reportRefreshEnd("", "", 0, 2);
                }
            }
        });
    }

    /**
     * 上报刷新失败
     */
    private void reportRefreshFailure(String msg) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 2);
            // Type 2 marks a failed refresh request, unlike type 1 in UserController, which marks
            // a missing token. An empty message is sent as request failed.
            params.put("msg", (StringUtils.isEmpty(msg) ? "request failed" : msg));
            GaController.getInstance(AppContext.getContext()).sendEvent("/refresh_token_invalid", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存刷新数据
     */
    public void saveTokens(JSONObject jsonObject, Context context) {
        String expires_at = jsonObject.optString("expires_at");
        String refresh_token = jsonObject.optString("refresh_token");
        // The server's current_at becomes last_refresh, so the next due check measures from server
        // time. optLong gives 0 when current_at is absent, which makes the next check refresh
        // again at once.
        long timeStamp = jsonObject.optLong("current_at");

        // 写入本地
        AccountPreferences aPreferences = AccountPreferences.getInstance(context);
        aPreferences.putString("expires_at", expires_at);
        aPreferences.putString("refresh_token", refresh_token);
        aPreferences.putLong("last_refresh", timeStamp);
    }

    /**
     * 刷新后的操作
     */
    public void onTokenRefreshed(JSONObject jsonObject, Context context) {
        saveTokens(jsonObject, context);

        // Tokens are written before the event is posted, so handlers of the refreshToken
        // LoginEvent read the new values.
        UnionLoginController.getInstance().saveLoginInfo(context);

        /** EventBus Start **/
        EventBus.getDefault().post(new LoginEvent("refreshToken"));
        /** EventBus End **/
    }

    /**
     * 请求服务器，同步时间
     */
    public void syncTimestamp(final Context context, final ActionCallback callback) {
        VelmefenController controller = new VelmefenController();
        controller.submitNetworkTask("Account", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = AccountManager.getInstance().requestCheckStatus(context);
                // On failure or an unparsable reply the callback is never called, so
                // refreshIfNeeded stops without a due check. The callback runs inside this task's
                // run method.
                if (AccountHttpManager.isSuccess(result)) {
                    String resultData = AccountManager.getData(result);
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        long timestamp = jsonObject.optLong("timestamp");
                        UserPreferences preferences = UserPreferences.getInstance(context);
                        preferences.putLong("timestamp", timestamp);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public long getTimestamp(Context context) {
        // Returns 0 until a sync has stored a server time.
        return UserPreferences.getInstance(context).getLong("timestamp", 0L);
    }

}
