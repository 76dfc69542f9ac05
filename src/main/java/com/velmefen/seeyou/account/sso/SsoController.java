/*
 * Singleton that wraps CmccController for operator-based one-key login and phone binding, and
 * decides from remote switches and the network operator name whether those options are offered.
 * Login and bind each request a token and handle the JSON result in a callback: a success code
 * hands the token to OneKeyLoginTask or BindPhoneTask, any other code shows resultDesc in a toast.
 * initOneKeyLogin sets CmccController up by calling init and then start.
 */
package com.velmefen.seeyou.account.sso;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.user.task.BindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.OneKeyLoginTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.account.cmccsso.Callback;
import com.oblatia.account.cmccsso.CmccController;
import com.oblatia.account.cmccsso.OnGetPhoneListener;
import com.oblatia.app.common.abtest.ABTestHelper;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SsoController {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static SsoController instance = null;
    public static final String EMPTY_TOKEN = "";
    public static final String EMPTY_OPEN_ID = "";
    public static final String EMPTY_RESULT_CODE = "";
    /**
     * Application context captured when the singleton is built; used for toasts and operator-name
     * lookups.
     */
    private Context context = AppContextHolder.getContext();

    public static SsoController getInstance() {
        if (instance == null) {
            instance = new SsoController();
        }
        return instance;
    }

    /**
     * 初始化一键登录
     */
    public void initOneKeyLogin() {
        Context applicationContext = AppContextHolder.getContext();
        // This flag comes from ConfigManager, not from this class's isChinaNetOff method.
        boolean chinaNetOff = ConfigManager.getInstance(applicationContext).isChinaNetOff();
        CmccController.getInstance().init(applicationContext, chinaNetOff);
        CmccController.getInstance().start();
    }

    public void getPhone(OnGetPhoneListener listener){
        CmccController.getInstance().getPhone(listener);
    }

    /**
     * 一键登录
     */
    public void login(Activity activity) {
        // With no listener, the outcome shows only through the toast and the login task itself.
        this.login(activity, null);
    }

    public void login(final Activity activity, final SsoListener listener) {
        // The result is handled inside the callback, not by the time this method returns.
        CmccController.getInstance().requestToken(new Callback() {
            @Override
            public void onResult(JSONObject result) {
                handleLoginResult(activity, result, context, listener);
            }
        });
    }

    /**
     * 绑定手机号码
     */
    public void bindPhone(final Activity activity, final TaskCallback callback) {
        CmccController.getInstance().requestToken(new Callback() {
            @Override
            public void onResult(JSONObject result) {
                StatisticsManager.onEvent(activity, "");
                // On the success code the token is handed to BindPhoneTask; any other code shows
                // resultDesc in a toast and no bind task starts.
                if ("".equals(result.optString("resultCode"))) {
                    String token = result.optString("token");
                    String openId = result.optString("openId");
                    int authType = result.optInt("authType");
                    BindPhoneTask bindPhoneTask = new BindPhoneTask(activity, token);
                    bindPhoneTask.start(new String[0]);
                } else {
                    String resultDesc = result.optString("resultDesc");
                    ToastUtils.showToast(context, "一键绑定失败: " + resultDesc);
                }
            }
        });
    }

    /**
     * Every failure path, whether a null result, a non-success code or an exception, reports
     * onFailure when a listener exists; success is reported only once OneKeyLoginTask calls back.
     */
    private void handleLoginResult(Activity activity, JSONObject result, Context context, final SsoListener listener) {
        try {
            if (result != null) {
                if ("".equals(result.optString("resultCode"))) {
                    String token = result.optString("token");
                    String openId = result.optString("openId");
                    int authType = result.optInt("authType");
                    OneKeyLoginTask unionLoginTask = new OneKeyLoginTask(activity);
                    // Each callback runs the base TaskCallback handling first, then forwards the
                    // outcome to the optional listener.
                    unionLoginTask.setCallback(new TaskCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            if(listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                            if(listener != null) {
                                listener.onFailure();
                            }
                        }
                    });
                    // Task arguments are ordered openId first, then token.
                    unionLoginTask.start(new String[]{openId, token});
                } else {
                    String resultDesc = result.optString("resultDesc");
                    ToastUtils.showToast(context, "一键登录失败: " + resultDesc);
                    if(listener != null) {
                        listener.onFailure();
                    }
                }
            } else {
                if(listener != null) {
                    listener.onFailure();
                }
            }
        } catch (Exception e) {
            // Any exception in this method is printed and turned into a failure callback.
            e.printStackTrace();
            if(listener != null) {
                listener.onFailure();
            }
        }
    }

    public static interface SsoListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * 判断是否支持一键登录
     */
    public static boolean isSupported() {
        // Always true; whether the option is shown is decided by the switch and operator checks
        // below.
        return true;
    }

    /**
     * 隐藏登陆界面的一键登录和联合登录
     *
     * @param loginButton     一键登录按钮
     * @param unionLoginLayout 联合登录按钮区域
     */
    public void hideLoginViews(View loginButton, View unionLoginLayout) {
        // 一键登录开关
        boolean oneKeyLoginSwitchOn = getInstance().isOneKeyLoginSwitchOn();
        // The ternary binds last, so this reduces to: hide when the operator name is null or
        // empty, otherwise hide only when the one-key switch is off. Example: switch on with a
        // named operator keeps both views visible.
        String oneKeyLoginToken = NetworkUtils.getOperatorName(context);
        if (!"".equals(oneKeyLoginToken) && !TextUtils.isEmpty(oneKeyLoginToken)
                && (!"".equals(oneKeyLoginToken) || getInstance().isChinaNetOff()) ? !oneKeyLoginSwitchOn : true) {
            // one-key login & union login view GONE
            loginButton.setVisibility(View.GONE);
            unionLoginLayout.setVisibility(View.GONE);
            // Posted only when the views were hidden.
            EventBus.getDefault().post(new LoginStateChangedEvent());
        }
    }

    /**
     * 根据控制开关判断是否可以使用一键登录
     */
    public static boolean isOneKeyLoginEnabled(Context context) {
        boolean oneKeyLoginSwitchOn = getInstance().isOneKeyLoginSwitchOn();
        String SSOToken = NetworkUtils.getOperatorName(context);
        // Requires the switch on and an operator name that is neither null nor empty.
        return oneKeyLoginSwitchOn && !TextUtils.isEmpty(SSOToken) && !"".equals(SSOToken);
    }

    public static boolean isOneKeyReady(Context context) {
        boolean oneKeyLoginSwitchOn = getInstance().isOneKeyLoginSwitchOn();
        String SSOToken = NetworkUtils.getOperatorName(context);
        // Unlike isOneKeyLoginEnabled, a null operator name passes here, because only the empty
        // string is rejected.
        return oneKeyLoginSwitchOn && !"".equals(SSOToken);
    }

    /**
     * 判断是否可以使用一键注册
     */
    public static boolean isOneKeyRegisterEnabled(Context context) {
        boolean oneKeyLoginSwitchOn = getInstance().isOneKeyLoginSwitchOn();
        String SSOToken = NetworkUtils.getOperatorName(context);
        // Same checks as isOneKeyReady plus the onekey_register experiment.
        return oneKeyLoginSwitchOn && !"".equals(SSOToken) && isOneKeyRegisterAbTest();
    }

    public static boolean isTokenEmpty(Context context) {
        String SSOToken = NetworkUtils.getOperatorName(context);
        // True only for an empty operator name; null gives false.
        return "".equals(SSOToken);
    }

    /**
     * 一键注册ab实验
     */
    public static boolean isOneKeyRegisterAbTest() {
        try {
            // A missing alias and any exception from the lookup both yield false.
            ABTestBean.ABTestAlias alias = ABTestHelper.getAlias(AppContextHolder.getApplication(), "onekey_register");
            if (alias != null) {
                return alias.getBoolean("onekey_register", false);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 一键登录开关
     * (在线参数：onekey_login)
     */
    public boolean isOneKeyLoginSwitchOn() {
        // Reads the onekey_login switch, passing true as the fallback argument.
        return DoorHelper.getStatus(AppContextHolder.getContext(), "onekey_login", true);
    }

    /**
     * (在线参数：onekey_login -> chinanet_off)
     */
    public boolean isChinaNetOff() {
        try {
            // The flag is inverted: a chinanet_off value of false returns true, and true returns
            // false.
            boolean boolValue = DoorHelper.getBoolean(AppContextHolder.getContext(), "onekey_login", "chinanet_off", false).booleanValue();
            return !boolValue;
        } catch (Exception e) {
            // Any failure while reading the flag also returns true.
            return true;
        }
    }
}
