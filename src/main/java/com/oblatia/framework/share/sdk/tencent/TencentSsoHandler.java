/*
 * Holds the state and helpers shared by the QQ handlers. initialize casts the platform config to
 * QqPlatform and creates the Tencent SDK instance from config.key; subclasses read tencent only
 * after that call. The fields for the SDK instance, the progress dialog and the listeners are used
 * by subclasses. parseAuthResponse turns a login response into a Bundle of strings, and getAppName
 * and isAppIdMatching supply values for sharing.
 */
package com.oblatia.framework.share.sdk.tencent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.ShareHandlerBase;
import com.oblatia.framework.share.sdk.ShareListener;
import com.oblatia.framework.share.sdk.utils.Logger;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 平台 SSO 授权与分享处理的公共基类
 */
public abstract class TencentSsoHandler extends ShareHandlerBase {

    private static final String TAG = "QuavolixTencentSSOHandler";

    protected ProgressDialog progressDialog = null;
    /**
     * Assigned only in initialize, through a cast that throws ClassCastException for any other
     * Platform type; isAppIdMatching compares against its key.
     */
    public PlatformConfig.QqPlatform config = null;
    /**
     * Stays null if createInstance fails; isAppInstalled and isAppIdMatching both return false in
     * that case.
     */
    protected Tencent tencent;

    protected ShareListener loginListener;
    protected ShareListener shareListener;
    protected ShareCallback callback;

    @Override
    public void initialize(Context context, PlatformConfig.Platform config) {
        super.initialize(context, config);
        this.config = (PlatformConfig.QqPlatform) config;
        Logger.info("appid", "appid qq:" + this.config.key);
        tencent = Tencent.createInstance(this.config.key, context);
        if (tencent == null) {
            Logger.error(TAG, "Tencent变量初始化失败，请检查你的app id跟AndroidManifest.xml文件中AuthActivity的scheme是否填写正确");
        }
    }


    /** Whether the QQ client is there to share or log in through. */
    @Override
    public boolean isAppInstalled() {
        return tencent != null && tencent.isSupportSSOLogin(weakActivity.get());
    }

    /**
     * 解析授权后获取到的数据
     *
     */
    protected Bundle parseAuthResponse(Object response) {
        // Null, blank or non-JSON input returns an empty bundle. A parsed object always yields all
        // twelve keys, with "" for missing strings and ret "-1" when ret is absent. Example:
        // {"ret":0,"openid":"X"} gives ret "0", openid and uid "X", and "" for the rest.
        Bundle bundle = new Bundle();
        if (null == response) {
            return bundle;
        } else {
            String jsonResponse = response.toString().trim();

            if (TextUtils.isEmpty(jsonResponse)) {
                return bundle;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return bundle;
            } else {
                bundle.putString("auth_time", jsonObject.optString("auth_time", ""));
                bundle.putString("pay_token", jsonObject.optString("pay_token", ""));
                bundle.putString("pf", jsonObject.optString("pf", ""));
                bundle.putString("ret", String.valueOf(jsonObject.optInt("ret", -1)));
                bundle.putString("sendinstall", jsonObject.optString("sendinstall", ""));
                bundle.putString("page_type", jsonObject.optString("page_type", ""));
                bundle.putString("appid", jsonObject.optString("appid", ""));
                bundle.putString("openid", jsonObject.optString("openid", ""));
                // uid repeats openid because QqSession.updateFrom reads its uid from this key.
                bundle.putString("uid", jsonObject.optString("openid", ""));
                bundle.putString("expires_in", jsonObject.optString("expires_in", ""));
                bundle.putString("pfkey", jsonObject.optString("pfkey", ""));
                bundle.putString("access_token", jsonObject.optString("access_token", ""));
            }
        }
        return bundle;
    }

    /**
     * Returns ShareConstants.appName when it is non-empty, otherwise the application's label, and
     * "" when there is no context or the label is empty.
     */
    protected String getAppName() {
        if (!TextUtils.isEmpty(ShareConstants.appName)) {
            return ShareConstants.appName;
        }

        String appName = "";
        if (getContext() != null) {
            CharSequence label = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
            if (!TextUtils.isEmpty(label)) {
                appName = label.toString();
            }
        }

        return appName;
    }


    /**
     * 判断传递进来的appid是否与原生QQ库中的appid匹配
     *
     */
    protected boolean isAppIdMatching() {
        // Returns false when the SDK instance was not created, so dispatchShare starts a login
        // instead of sharing.
        return tencent != null && tencent.getAppId().equals(config.key);
    }
}
