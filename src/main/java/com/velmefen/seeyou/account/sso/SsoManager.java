/*
 * Wraps the CmccController carrier SDK for one-key phone login and binding, plus the feature
 * checks that gate it. initSdk sets up the SDK with the app's debug flag and asks it for the phone
 * number ahead of time. Login results arrive as a JSON object in which resultCode "0" means
 * success; on success the token, authCode and carrier fields feed either OneKeyLoginTask or
 * BindPhoneTask, run on the cached pool. The static readiness checks combine the "onekey_login"
 * door switch, the token from NetworkUtils and the "onekey_register" AB test.
 */
package com.velmefen.seeyou.account.sso;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.user.account.BindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.account.OneKeyLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.oblatia.account.cmccsso.CmccController;
import com.oblatia.account.cmccsso.LoginCallback;
import com.oblatia.account.cmccsso.PhoneCallback;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SsoManager {
    public static final String CARRIER_MOBILE = "";
    public static final String CARRIER_UNICOM = "";
    public static final String CARRIER_TELECOM = "";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SsoManager instance;
    /**
     * Application context captured when the instance is built; used for the failure toasts,
     * handleLoginResult and the token lookup in hideViewsAndPostEvent.
     */
    private Context context = AppContext.getContext();

    public static SsoManager getInstance() {
        if (instance == null) {
            instance = new SsoManager();
        }
        return instance;
    }

    public void initSdk() {
        Context context = AppContext.getContext();
        CmccController.getInstance().init(context, ConfigManager.getInstance(context).isDebug());
        CmccController.getInstance().requestSecurityPhone();
    }

    public void registerCallback(PhoneCallback callback) {
        // The callback is handed straight to fetchPhone and is not kept by SsoManager.
        CmccController.getInstance().fetchPhone(callback);
    }

    public void startOneKeyLogin(final Activity activity) {
        // A null callback is allowed; handleLoginResult checks it before every use.
        startOneKeyLoginWithCallback(activity, null);
    }

    public void startOneKeyLoginWithCallback(final Activity activity, final SsoCallback callback) {
        CmccController.getInstance().loginWithCallback(new LoginCallback() {
            @Override
            public void onLoginResult(JSONObject jSONObject) {
                // Forwards the shared application context for toasts; the activity is only needed
                // to build the login task.
                SsoManager.this.handleLoginResult(activity, jSONObject, SsoManager.this.context, callback);
            }
        });
    }

    public void oneKeyBindAccount(final Activity activity, SmsCallback callback) {
        CmccController.getInstance().loginWithCallback(new LoginCallback() {
            @Override
            public void onLoginResult(JSONObject jSONObject) {
                // Tracked for every result before resultCode is checked, so failures are counted
                // too.
                EventTracker.trackEvent(activity, "");
                // Only resultCode "0" is success; any other or missing code falls through to the
                // failure toast.
                if ("0".equals(jSONObject.optString("resultCode"))) {
                    String token = jSONObject.optString("token");
                    String authCode = jSONObject.optString("authCode");
                    String carrier = jSONObject.optString("carrier");
                    BindPhoneTask bindPhoneTask = new BindPhoneTask(activity, token);
                    bindPhoneTask.setVerifyCode(authCode);
                    // authCode goes into the verify-code slot and carrier into the password slot;
                    // the task is run with no arguments.
                    bindPhoneTask.setPassword(carrier);
                    bindPhoneTask.executeOnCachedPool(new String[0]);
                    return;
                }
                ToastUtils.showToast(SsoManager.this.context, "一键绑定失败: " + jSONObject.optString("resultDesc"));
            }
        });
    }

    /**
     * Turns a carrier login result into a single SsoCallback outcome: null JSON, a non-zero
     * resultCode and any exception each call onFail at once, while success defers the outcome to
     * OneKeyLoginTask's SmsCallback.
     */
    private void handleLoginResult(Activity activity, JSONObject jSONObject, Context context, final SsoCallback callback) {
        try {
            if (jSONObject != null) {
                if ("0".equals(jSONObject.optString("resultCode"))) {
                    String token = jSONObject.optString("token");
                    String authCode = jSONObject.optString("authCode");
                    String carrier = jSONObject.optString("carrier");
                    OneKeyLoginTask oneKeyLoginTask = new OneKeyLoginTask(activity);
                    oneKeyLoginTask.setCallback(new SmsCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The base SmsCallback behaviour runs before the caller is told.
                            super.onSuccess(data);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
                    // Arguments are passed as authCode, token, carrier, in that order.
                    oneKeyLoginTask.executeOnCachedPool(new String[]{authCode, token, carrier});
                    // Returning here keeps the failure toast and onFail below from running on the
                    // success path.
                    return;
                }
                ToastUtils.showToast(context, "一键登录失败: " + jSONObject.optString("resultDesc"));
                if (callback != null) {
                    callback.onFail();
                }
            } else if (callback != null) {
                callback.onFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error while reading the result or starting the task still reaches the caller as
            // onFail.
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * Hides both views and posts an {@link SsoEvent} when one-key login is not available.
     */
    public void hideViewsAndPostEvent(View view, View view2) {
        boolean isOneKeyLoginEnabled = getInstance().isOneKeyLoginEnabled();
        String token = NetworkUtils.getToken(this.context);
        // Because && binds tighter than ?:, the condition reduces to this: hide when the token is
        // null or empty, or when the "onekey_login" switch is off. Example: token "abc" with the
        // switch on gives !true, so the views stay and no event is posted.
        if (!"".equals(token) && !TextUtils.isEmpty(token)
                && (!"".equals(token) || getInstance().isChinanetOff()) ? !isOneKeyLoginEnabled : true) {
            view.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            EventBus.getDefault().post(new SsoEvent());
        }
    }

    public static boolean isOneKeyLoginReady(Context context) {
        boolean isOneKeyLoginEnabled = getInstance().isOneKeyLoginEnabled();
        String token = NetworkUtils.getToken(context);
        // True only when the door switch is on and the token is neither null nor empty.
        return isOneKeyLoginEnabled && !TextUtils.isEmpty(token) && !"".equals(token);
    }

    public static boolean canOneKeyLogin(Context context) {
        // Unlike isOneKeyLoginReady, a null token passes here, because only the literal comparison
        // is made.
        return getInstance().isOneKeyLoginEnabled() && !"".equals(NetworkUtils.getToken(context));
    }

    public static boolean isOneKeyRegisterReady(Context context) {
        // Adds the "onekey_register" AB test to the canOneKeyLogin check; all three must hold.
        return getInstance().isOneKeyLoginEnabled() && !"".equals(NetworkUtils.getToken(context)) && isOneKeyRegisterEnabled();
    }

    public static boolean isTokenEmpty(Context context) {
        // A null token returns false.
        return "".equals(NetworkUtils.getToken(context));
    }

    public static boolean isOneKeyRegisterEnabled() {
        try {
            // Reads the "onekey_register" alias and its boolean of the same name; a missing alias,
            // a missing key or any exception gives false.
            ABTestBean.ABTestAlias aliasInfo = ABTestManager2.getAlias(AppContext.getApplication(), "onekey_register");
            if (aliasInfo != null) {
                return aliasInfo.getBoolean("onekey_register", false);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public boolean isOneKeyLoginEnabled() {
        // Defaults to true, so one-key login stays on unless the door config turns it off.
        return DoorConfig.getStatus(AppContext.getContext(), "onekey_login", true);
    }

    public boolean isChinanetOff() {
        boolean z;
        try {
            // Reads "chinanet_off" under the "onekey_login" door with default false and returns
            // its negation: a stored true gives false, a missing value gives true, and a read
            // failure also gives true.
            z = DoorConfig.getValue(AppContext.getContext(), "onekey_login", "chinanet_off", Boolean.valueOf(false)).booleanValue();
        } catch (Exception e) {
            return true;
        }
        return !z;
    }

    /**
     * Reports the outcome of startOneKeyLoginWithCallback.
     */
    public interface SsoCallback {
        void onFail();

        void onSuccess();
    }
}
