/*
 * Decides whether a third-party login must be followed by phone binding, and runs that binding.
 * isPhoneBindRequired is true only when binding is not disabled in CommonConfig, the server
 * setting equals 1, and the login response has no phone number. handleBindLogin saves the tokens
 * from the response after backing up the previous auth token, then opens BindingPhoneActivity. On
 * error the backup is restored and a LoginEvent is posted. The static bindInProgress flag blocks a
 * second binding until a callback clears it.
 */
package com.velmefen.seeyou.ui.activity.my.account;

import android.content.Context;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshStatistics;
import com.velmefen.seeyou.ui.activity.user.controller.TokenRefreshController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindHelper {

    /**
     * Shared backup of the token in use before binding, read by onError and emptied there.
     */
    public static String authToken = "";
    /**
     * Set on entry and cleared only inside the two callbacks; if neither callback runs, every
     * later handleBindLogin returns at once.
     */
    private static boolean bindInProgress = false;

    public static boolean isPhoneBindRequired(Context context,final String result) {
        if (CommonConfig.isBindPhoneDisabled()) {
            return false;
        }

        int bindingPhoneFromServer = DoorCommonController.getInstance().getOthLoginBindingPhone(context);
        // Any server value other than 1 means binding is not required.
        boolean otherLoginBindingPhone = (bindingPhoneFromServer == 1);

        String phoneNum = parsePhoneNumber(result);

        boolean noPhoneNumber = StringUtils.isEmpty(phoneNum);

        if (otherLoginBindingPhone && noPhoneNumber) {
            return true;
        }
        return false;
    }

    /**
     * {"user":{"phone_number":"138..."}} yields that number. A missing "user" object, a missing
     * key (optString returns "") or invalid JSON all yield "".
     */
    public static String parsePhoneNumber(final String result){
        String phoneNum = "";
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("user")) {
                JSONObject obj = json.getJSONObject("user");
                phoneNum = obj.optString("phone_number");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneNum;
    }

    /** 第三方登陆绑定手机号 **/
    public static void handleBindLogin(final Context context, final UserPreferences preferences, final String result, final int loginType, final ActionCallback callback){
        if(bindInProgress){return;}
        bindInProgress = true;
        try {
            JSONObject obj = new JSONObject(result);
            String token = obj.optString("authentication_token");
            // The backup must be taken before setUserIdToken overwrites the stored token, so
            // onError can put it back.
            authToken = UserController.getInstance().getAuthToken(context); //备份认证Token
            preferences.putString("token_temp", authToken); //备份当前的token
            String refreshToken = obj.optString("refresh_token");
            RefreshStatistics.getInstance().reportRefreshEnd(token, refreshToken, 1, 4);
            AccountPreferences.getInstance(context).setUserIdToken(token);
            TokenRefreshController.getInstance().saveTokens(obj, context);
        } catch (Exception e) {
            // Parsing failures are only logged; the binding page still opens.
            e.printStackTrace();
        }
        // Stays false while binding is open; both callbacks set it back to true.
        preferences.setWalkBindPhone(false);
        BindUiConfig uiConfig = new BindUiConfig();
        uiConfig.from = 3;
        uiConfig.loginType = loginType; //设置第三方登录账号的类型
        BindingPhoneActivity.enterActivity(context, uiConfig, new SmsCallback(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                preferences.setWalkBindPhone(true);
                // Only success notifies the callback; the error path posts a LoginEvent instead.
                callback.onComplete();
                bindInProgress = false;
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                preferences.setWalkBindPhone(true);
                // Restores from the static backup, not from the "token_temp" preference written
                // earlier.
                AccountPreferences.getInstance(context).setUserIdToken(authToken); //恢复备份的token
                authToken = ""; //清除token备份
                LoginEvent event = new LoginEvent(1);
                de.greenrobot.event.EventBus.getDefault().post(event);
                bindInProgress = false;
            }
        });
    }

}
