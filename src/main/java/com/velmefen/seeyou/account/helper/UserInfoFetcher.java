/*
 * Refreshes the logged-in user's profile from the account server and spreads it across local
 * state. fetchUserInfoWithRefresh runs AccountManager.requestRefresh in a background task. On
 * success it writes rank, active days, names, VIP flags, user type and birthday into
 * UserPreferences, dispatches the VIP flag, posts an "account_get_me" LoginEvent and caches the
 * raw JSON under a per-user key. When asked, it also compares the server's mode with the local one
 * and triggers a settings sync.
 */
package com.velmefen.seeyou.account.helper;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class UserInfoFetcher {
    private static UserInfoFetcher instance;

    public UserInfoFetcher() {
    }

    /**
     * Lazily created shared instance.
     */
    public static UserInfoFetcher getInstance() {
        if (instance == null) {
            instance = new UserInfoFetcher();
        }
        return instance;
    }

    /**
     * 功能:拉取用户信息
     */
    public void fetchUserInfo(Context context) {
        // Same fetch without the mode comparison.
        fetchUserInfoWithRefresh(context, false);
    }

    /**
     * 功能:拉取用户信息，可选同步用户模式
     */
    public void fetchUserInfoWithRefresh(Context context, final boolean syncSettings) {
        // The background callbacks capture the application context instead of the caller's
        // context.
        final Context aContext = context.getApplicationContext();
        final UserController controller = UserController.getInstance();
        // When offline or logged out, nothing is requested and no callback runs.
        if (NetworkUtils.isNetworkAvailable(aContext) && controller.isLoggedIn(context)) {
            TaskRunner.runTask(aContext, new TaskRunner.TaskCallback() {
                @Override
                public void onFinish(Object o) {
                    // A null task result is ignored, and an unsuccessful HttpResult is also
                    // skipped below.
                    if (o == null)
                        return;
                    try {
                        HttpResult result = (HttpResult) o;
                        if (result.isSuccess()) {
                            // The result body is parsed as JSON. org.json's opt methods give 0,
                            // false or "" for missing keys, so an absent isvip means not VIP.
                            JSONObject json = new JSONObject(result.getResult().toString());
                            int isvip = json.optInt("isvip");
                            int userrank = json.optInt("userrank");
                            int actDays = json.optInt("actdays");
                            int userType = json.optInt("user_type");
                            boolean isMpVip = json.optBoolean("is_mp_vip");
                            String birthData = json.optString("birthday");

                            boolean vipTypeYellow = json.optBoolean("vip_type_yellow");
                            boolean vipTypeBlue = json.optBoolean("vip_type_blue");

                            String userName = StringUtil.getStringValue(json, "screen_name");

                            UserPreferences preferences = UserPreferences.getInstance(aContext);
                            preferences.setUserRank(userrank);
                            preferences.setActDays(actDays);
                            preferences.setCircleNickName(userName);
                            preferences.setMyName(userName);
                            preferences.saveBoolean("is_mp_vip", isMpVip);
                            preferences.setYellowVip(vipTypeYellow);
                            preferences.setBlueVip(vipTypeBlue);
                            // The key carries the id from getCurrentUserId, for example
                            // "user_oblatia_account" + 123, so each user is stored separately.
                            preferences.saveInt("user_oblatia_account" + getCurrentUserId(), userType);
                            // Birthday is written only when present, so a missing field keeps the
                            // stored value.
                            if (!StringUtils.isEmpty(birthData)) {
                                preferences.setBirthday(birthData);
                            }

                            // Any positive isvip counts as VIP: 2 gives true, while 0 or an absent
                            // key gives false.
                            boolean isVip = isvip > 0;
                            preferences.setVip(isVip);
                            ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-1060002, isVip);

                            // Posted after the preferences are written, so subscribers that read
                            // them see the new values.
                            EventBus.getDefault().post(new LoginEvent("account_get_me"));

                            cacheUserInfo(json);
                            if (syncSettings) {
                                UserInfoFetcher.this.syncUserSettings(json);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or storage error is only logged, and fields already written stay
                        // updated.
                        e.printStackTrace();
                    }
                }

                @Override
                public Object onExcute() {
                    return AccountManager.getInstance().requestRefresh(aContext);
                }
            });

        }
    }

    /**
     * The server "mode" (0 when absent) is compared with BizHelper's current mode, and only a
     * difference starts UserSyncManager.sync.
     */
    private void syncUserSettings(JSONObject json) {
        int serverMode = json.optInt("mode");
        if (serverMode != BizHelper.getInstance().getMode()) {
            UserSyncManager.getInstance().sync();
        }
    }

    /**
     * Stores the full response JSON under "me_" plus getCurrentUserId, for example "me_123".
     */
    private void cacheUserInfo(JSONObject json) {
        PrefStore prefStore = new PrefStore(AppContext.getContext());
        prefStore.putString("me_" + getCurrentUserId(), json.toString());
    }

    /**
     * Both per-user keys above use this value, so the stored user type and the cached JSON share
     * the same suffix.
     */
    private int getCurrentUserId() {
        return UserController.getInstance().getUserTypeOrLocal(AppContext.getContext());
    }

}
