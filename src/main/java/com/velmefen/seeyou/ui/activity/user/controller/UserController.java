/*
 * Reads and clears the signed-in user's state held in UserPreferences and AccountPreferences. A
 * nonzero user id means logged in; otherwise a nonzero virtual id marks a local user created
 * without login. logout wipes cached tokens, both preference stores and union-login data, then
 * posts a logout LoginEvent. refreshAccount reports a missing refresh token before handing off to
 * TokenRefreshController.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class UserController {

	private static UserController instance;
	private static final String TAG = "UserController";
	
	public static UserController getInstance() {
		if (instance == null) {
			instance = new UserController();
		}
		return instance;
	}
	
	/**
	 * 是否是完整的登录状态
	 */
	public boolean isLoggedIn(Context c) {
        return this.getLoginType(c) != 0;
	}
	
	/**
	 * 是否只是进入app就生成本地用户，未登录状态
	 */
	public boolean isLocalOnly(Context c) {
        return this.getLoginType(c) == 0 && this.getLocalType(c) != 0;
	}
	
	/**
	 * app退出标识
	 */
	public void setQuitFlag(Context c, boolean quit) {
		ConfigStore.saveBoolean(c, "app_quit", quit);
	}
	
	/**
	 * 获取用户类型，包含注册和未注册用户
	 */
	public int getUserTypeOrLocal(Context c) {
		int loginType = this.getLoginType(c);
		// Only a positive login id is returned; otherwise the virtual id is returned. This is the
		// value BaseController2.getUserType exposes.
		if (loginType > 0) {
			return loginType;
		} else {
			return this.getLocalType(c);
		}
	}
	
	/**
	 * 注册用户类型
	 */
	public int getLoginType(Context c) {
		return UserPreferences.getInstance(c).getUserId();
	}

	/**
	 * 未注册用户类型
	 */
	public int getLocalType(Context c) {
		return UserPreferences.getInstance(c).getVirtualUserId();
	}
	
	public String getAuthToken(Context c) {
		return AccountPreferences.getInstance(c).getUserIdToken();
	}
	
	public String getRefreshToken(Context c) {
		// Reads the virtual-user id token, not the refresh_token key that TokenRefreshController
		// uses.
		return AccountPreferences.getInstance(c).getVirtualUserIdToken();
	}
	
	public String getSessionKey(Context c) {
		// The session key is kept in the myName slot of UserPreferences.
		return UserPreferences.getInstance(c).getMyName();
	}

	public void saveSessionKey(Context c, String sessionKey) {
		UserPreferences.getInstance(c).setMyName(sessionKey);
	}

	public String getUserName(Context c) {
		return UserPreferences.getInstance(c).getCircleNickName();
	}
	
	public void saveUserName(Context c, String userName) {
		UserPreferences.getInstance(c).setCircleNickName(userName);
	}

	public void logout(Context c) {
		LogUtil.log(TAG, "logout");

		// Read before the preferences are cleared, because the three cache keys are built from it.
		// For example, id 123 gives token1232, token1231 and token1234.
		int userType = getInstance().getUserTypeOrLocal(c);
		
		// Each cached token is overwritten with an empty string.
		SerializableStore.save(c, "", "token" + userType + "2");
		SerializableStore.save(c, "", "token" + userType + "1");
		SerializableStore.save(c, "", "token" + userType + "4");

        UserPreferences.getInstance(c).clear();
		AccountPreferences.getInstance(c).clear();

        // 退出登录时，清除第三方登录数据缓存
        UnionLoginController.getInstance().clearCurrentLoginFile();

		/** EventBus Start **/
		EventBus.getDefault().post(new LoginEvent("logout"));
		/** EventBus End **/
	}

    /**
     * 以时间戳为参数生成token，并将参数拼接后编码
     */
    public String buildSignedQuery(Context c, long timestamp) {
        StringBuilder builder = new StringBuilder();
        builder.append("deviceid=").append(DensityUtil.getDeviceId(c));
        builder.append("&client_version=").append(AppVersionUtil.getVersionName(c));
        builder.append("&time=").append(timestamp);

        String token = ProtocolInterpreter.getDefault().create(ILoginCallback.class).getSocketVirtualToken(timestamp);
        builder.append("&token=").append(token);

        // Returns the Base64 form of deviceid=…&client_version=…&time=…&token=…, where the token
        // is derived from the same timestamp as the time field.
        return new String(Base64Util.encode(builder.toString().getBytes()));
    }

    /**
     * 按需刷新登录token
     */
    public void refreshAccount(Context context) {

        // 已登录但refresh_token不存在时上报
        reportInvalidRefresh();

        // With no refresh token stored, the refresh later stops in checkRefreshDue, so the report
        // above is the only trace of that state.
        TokenRefreshController.getInstance().refreshIfNeeded(context);
    }

    private void reportInvalidRefresh() {
        try {

            String refreshToken = AccountPreferences.getInstance(AppContext.getContext())
                    .getString("refresh_token", "");
            // Reports only when the user is logged in and no refresh token is stored, as type 1
            // with the message not found.
            if (UserController.getInstance().isLoggedIn(AppContext.getContext()) && StringUtils.isEmpty(refreshToken)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 1);
                params.put("msg", "not found");
                GaController.getInstance(AppContext.getContext()).sendEvent("/refresh_token_invalid", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
