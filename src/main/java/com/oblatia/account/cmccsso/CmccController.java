/*
 * Wraps a one-click carrier login SDK behind a lazily created singleton. init stores the context,
 * runs a package-dependent channel setup, then starts the SDK, whose completion handler fetches
 * the local phone number. fetchPhone and oneClickLogin both build a JSON result through fillResult
 * and report it first to the one registered SsoListener, then to the per-call callback. The
 * context, listener and debug flag are instance state read by these methods, so init must run
 * before any call that reaches getCarrierName.
 */
package com.oblatia.account.cmccsso;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixrenix.jiyansdk.AuthHelper;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.LogUtils;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

import org.json.JSONException;
import org.json.JSONObject;

public class CmccController {

    //<editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG=CmccConstants.CONSTANT_B;

    /**
     * Created on the first getInstance call and then returned to every caller; nothing here clears
     * it.
     */
    private static CmccController instance;
    private SsoListener listener;
    private Context context;
    private boolean initialized;
    private boolean debugMode;//是否调试模式
    //</editor-fold>

    public enum SSOType  {GETPHONE, AUTH};

    //<editor-fold defaultstate="collapsed" desc="初始化">
    public static CmccController getInstance() {
        if (instance == null) {
            instance = new CmccController();
        }
        return instance;
    }

    public void init(Context context, boolean debugMode) {
        // Repeat calls return at once, so the context and debug flag from the first call stay in
        // effect.
        if (initialized) {
            return;
        }
        // Must be stored before configureCarrierPackage runs, because that method reads the
        // package name from it.
        this.context = context;
        this.debugMode = debugMode;
        configureCarrierPackage();
        initSdk();
        initialized = true;
    }

    private boolean isDebugMode() {
        return debugMode;
    }
    //</editor-fold>

    @Deprecated
    private void configureCarrierPackage() {
        // 配置项目携带的运营商通道信息
        String packageName = context.getPackageName();
        // All four matching packages make the same pair of calls with CONSTANT_C; any other
        // package name skips both calls.
        if (CmccConstants.ACCOUNT_PACKAGE.equals(packageName)) {
            com.cmic.sso.b.a_2.a(CmccConstants.CONSTANT_C);
            com.cmic.sso.b.a_2.b(CmccConstants.CONSTANT_C);
        } else if (CmccConstants.SEEYOU_PACKAGE.equals(packageName)) {
            com.cmic.sso.b.a_2.a(CmccConstants.CONSTANT_C);
            com.cmic.sso.b.a_2.b(CmccConstants.CONSTANT_C);
        } else if (CmccConstants.CONSTANT_E.equals(packageName)) {
            com.cmic.sso.b.a_2.a(CmccConstants.CONSTANT_C);
            com.cmic.sso.b.a_2.b(CmccConstants.CONSTANT_C);
        } else if (CmccConstants.CONSTANT_F.equals(packageName)) {
            com.cmic.sso.b.a_2.a(CmccConstants.CONSTANT_C);
            com.cmic.sso.b.a_2.b(CmccConstants.CONSTANT_C);
        }
    }

    private void initSdk() {
        // 初始化Sdk
        AuthHelper.initJiYanSDK(context.getApplicationContext(),
                new CompletionCallback() {
                    @Override
                    public <T> void handler(T o, JiYanException e) {
                        // The SDK error is only logged; the phone fetch below runs whether or not
                        // init succeeded.
                        LogUtils.d(CmccConstants.CONSTANT_B,"init sdk e:"+e);
                        //预去取本机号码
                        requestSecurityPhone();
                    }
                });
        // Debug mode is turned on in the SDK only after the init request has been issued, and it
        // is never turned off here.
        if (debugMode) {
            AuthHelper.setDebugMode(true);
        }
    }

    public void requestSecurityPhone() {
        fetchPhone(null);
    }

    public void fetchPhone(final PhoneCallback callback) {
        // Runs synchronously: fillResult gets no exception, so resultCode is always "0" here, and
        // the elapsed time covers only building the JSON.
        final long time = System.currentTimeMillis();
        JSONObject json =  new JSONObject();

        fillResult(json,null);
        String phone = json.optString("securityphone");
        if (listener!=null) {
            listener.onSsoResult(SSOType.GETPHONE, json, System.currentTimeMillis() - time);
        }
        if (callback!=null) {
            callback.onPhone(phone);
        }
        // Only after the listener and the callback have been notified does a_2 receive whether the
        // phone is non-empty, and the phone itself.
        com.cmic.sso.b.a_2.e = !TextUtils.isEmpty(phone);
        com.cmic.sso.b.a_2.f = phone;
    }

    //获取运营商token
    public void oneClickLogin(final LoginCallback callback,final boolean callListener) {
        // Starts an asynchronous SDK login; the handler merges any SDK error into the result and
        // stores the returned object under "token". callListener decides whether the shared
        // listener is also told, and the time it gets spans the whole SDK round trip.
        final long time = System.currentTimeMillis();
        AuthHelper.oneClickLogin( new CompletionCallback() {
            @Override
            public <T> void handler(T o, JiYanException e) {
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    fillResult(json,e);
                    json.put("token",o);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (listener!=null && callListener) {
                    listener.onSsoResult(SSOType.AUTH, json, System.currentTimeMillis() - time);
                }
                // The callback gets the same JSON object the listener saw; its text is logged only
                // in debug mode.
                if (json!=null && callback!=null) {
                    String tokenDesc = json.toString();
                    logDebug("getTokenExp: "+tokenDesc);
                    callback.onLoginResult(json);
                }
            }
        });
    }

    //获取运营商token
    public void loginWithCallback(final LoginCallback callback) {
        // Always notifies the shared listener as well as the callback.
        oneClickLogin(callback, true);
    }

    //登录的回调结果
    private void fillResult(JSONObject json,JiYanException e) {
        // A null target is ignored rather than raising an error.
        if (json==null) {
            return;
        }
        try {

            // With no exception the code is "0" and the description falls back to CONSTANT_L.
            json.put("resultCode",e!=null?e.getCode():"0");//运营商返回码
            json.put("resultDesc",e!=null?e.getMsg():CmccConstants.CONSTANT_L);//运营商的错误信息
            json.put("securityphone",GlobalAuthInfo.getSecurityPhone());//返回的本机号码
            // Any operator other than CTCC gets CONSTANT_B in place of the auth code.
            json.put("authCode", NetworkInfo.getOperatorType()== OperatorType.CTCC? GlobalAuthInfo.getAuthCode():CmccConstants.CONSTANT_B);//电信的授权码
            json.put("carrier",getCarrierName());

        } catch (JSONException e1) {
            // A failed put leaves the fields already written and returns normally.
            e1.printStackTrace();
        }
    }

    /**
     * Each of the three known operator types maps to CONSTANT_C; any other type keeps the
     * CONSTANT_B default. Needs the context that init stores.
     */
    public String getCarrierName() {
        OperatorType type = NetworkInfo.getOperatorType(context);
        String carrierName = CmccConstants.CONSTANT_B;
        switch (type) {
            case CMCC:
                carrierName = CmccConstants.CONSTANT_C;
                break;
            case CUCC:
                carrierName = CmccConstants.CONSTANT_C;
                break;
            case CTCC:
                carrierName = CmccConstants.CONSTANT_C;
                break;
        }
        return carrierName;
    }

    //<editor-fold defaultstate="collapsed" desc="公共部分">
    //封装调试日志打印
    public void logDebug(String desc) {
        if (this.isDebugMode()) {
            Log.d(CmccConstants.CONSTANT_B, desc);
        }
    }

    //本机SDK的返回结果回调
    public interface SsoListener {
        void onSsoResult(SSOType type, JSONObject json, long time);
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops notifications
     * because each use checks for null.
     */
    public void setListener(SsoListener listener) {
        this.listener = listener;
    }


    //获取用户保存的本机号码
    public static String getSecurityPhone() {
        // Static, so it can be called without getInstance or init; it reads GlobalAuthInfo
        // directly.
        return GlobalAuthInfo.getSecurityPhone();
    }
    //</editor-fold>

}
