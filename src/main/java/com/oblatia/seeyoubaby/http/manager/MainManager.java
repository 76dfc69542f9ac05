/*
 * Sends the current user's push-notification settings to the server and also fetches the app
 * configuration. uploadPushSettings builds one JSON body from the push registration id, the user,
 * the token, the time zone and some device data. It reads the device key through AspectJ
 * around-advice: the join-point description is built once at class load, and each call wraps this
 * manager, its context and a new join point in a MainManagerClosure that the aspect may run.
 * requestWithTimestamp sends a config request with no parameters.
 */
package com.oblatia.seeyoubaby.http.manager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pushsdk.client.PushClientTypeStore;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.seeyoubaby.account.AccountChecker;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager;
import com.oblatia.seeyoubaby.http.HttpEndpoint;
import com.oblatia.seeyoubaby.http.main.MainController;
import com.oblatia.seeyoubaby.message.BabyMessageHelper;

import java.io.IOException;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class MainManager extends BabyBaseManager {
    // AspectJ 对 DeviceUtils.getPhoneOnlyKey 调用的静态连接点
    private static JoinPoint.StaticPart phoneOnlyKeyStaticPart;
    /**
     * Application context taken from AppContext; the device key lookup and PushClientTypeStore
     * both use it.
     */
    private Context context;

    static {
        // Runs once at class load, so every uploadPushSettings call reuses the same static
        // join-point description.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MainManager.java", MainManager.class);
        // Describes a call to the static DeviceUtils.getPhoneOnlyKey(Context), which returns a
        // String; the aspect receives this description with each join point.
        phoneOnlyKeyStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getPhoneOnlyKey", "com.oblatia.sdk.core.DeviceUtils",
                        "android.content.Context", "context", "", "java.lang.String"), 73);
    }

    public MainManager() {
        super(AppContext.getContext());
        context = AppContext.getContext();
    }

    /**
     * 推送消息接收开关
     *
     * @param isPush：是否接受推送
     * @param isDnd：是否免打扰
     * @param isOnline：当前是否在线
     * @return 始终返回 null
     */
    public HttpResult uploadPushSettings(boolean isPush, boolean isDnd, boolean isOnline) {
        try {
            // Prefers the in-memory id and falls back to the saved one when it is null or empty.
            String regId = MainController.getInstance().regId;
            if (TextUtils.isEmpty(regId))
                regId = MainController.getInstance().getSavedRegId();
            JSONObject jsonRegId;
            try {
                // The id is expected to be JSON; for example {"xiaomi_reg_id":"abc"} makes
                // clientID "abc" and reg_id the whole object, and a missing key gives "". If
                // parsing fails, the raw string is kept as clientID and reg_id is an empty object.
                jsonRegId = new JSONObject(regId);
                regId = jsonRegId.optString("xiaomi_reg_id");
            } catch (JSONException e) {
                jsonRegId = new JSONObject();
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            json.put("userID", BabyMessageHelper.getInstance().getCurrentUid());
            json.put("clientID", regId);
            json.put("reg_id", jsonRegId);
            json.put("devicetoken", FrameworkProxy.getInstance().getToken());
            json.put("isPush", isPush);
            // Sent as 1 or 0, while isPush is sent as a JSON boolean.
            json.put("notDisturb", isDnd ? 1 : 0);
            json.put("timeZone", DateUtils2.getTimeZoneName());
            json.put("is_online", isOnline);
            // 设备唯一标识经 AspectJ 切面获取
            Context deviceContext = context;
            // Target is null because the intercepted call is static; the context is recorded as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(phoneOnlyKeyStaticPart, this, null, deviceContext);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] closureState = {this, deviceContext, joinPoint};
            // The aspect gets the closure linked to the join point and may run it to get the real
            // key; its return value, cast to String, is sent under "mac".
            json.put("mac", (String) aspect.handleGlobalGetDeviceInfo(
                    new MainManagerClosure(closureState).linkClosureAndJoinPoint(4096)));
            json.put("tcp_type", 1);
            json.put("channel", new PushClientTypeStore(context).getClientType());
            json.put("base_channel", new PushClientTypeStore(context).getClientBaseType());
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("notifycation_enable", isOnline);

            // The response is neither parsed nor returned.
            requestWithoutParse(new HttpHelper(), HttpEndpoint.cidCollect.getUrl(),
                    HttpEndpoint.cidCollect.getMethod(), new TextBodyParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 切面放行时实际执行的调用
    static final String getPhoneOnlyKey(MainManager manager, Context context, JoinPoint joinPoint) {
        return DeviceUtils.getPhoneOnlyKey(context);
    }

    public HttpResult requestWithTimestamp(@NonNull HttpHelper httpHelper, long timestamp) throws ParseException, IOException, HttpException {
        HashMap<String, String> params = new HashMap<>();
        // 非登录状态下通过请求头传递时间戳
        if (!AccountChecker.getInstance().isLoggedIn(context)) {
            // Logged-in calls add no header; the timestamp is registered on the
            // RequestHeaderHelper singleton before the request is made.
            RequestHeaderHelper.getInstance().addHead("timestamp", timestamp + "");
        }
        // Unlike uploadPushSettings, failures propagate to the caller as ParseException,
        // IOException or HttpException.
        return requestWithoutParse(httpHelper, ApiEndpoint.appConfig.getUrl(), ApiEndpoint.appConfig.getMethod(),
                new MapParams(params));
    }

}
