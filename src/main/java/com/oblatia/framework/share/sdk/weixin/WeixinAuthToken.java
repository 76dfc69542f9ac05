/*
 * Keeps a WeChat login's openid, access token and refresh token, with their expiry times, in a
 * private SharedPreferences file. The constructor loads them and updateFromBundle writes them
 * back. Expiries are stored as absolute epoch milliseconds, so the two validity checks only
 * compare them with the current clock. toMap hands the three strings on as one map.
 */
package com.oblatia.framework.share.sdk.weixin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BaseAuthStore;
import com.oblatia.framework.share.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权token的持久化存储
 * 如果要获取第三方登录的其他信息，可以继承该类
 *
 */

public class WeixinAuthToken extends BaseAuthStore {





    /**
     * These key strings name both the stored preference entries and the fields read from the
     * authorization Bundle, so renaming one changes the stored format and the accepted Bundle
     * fields together.
     */
    private static final String OPENID_KEY = "openid";

    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String EXPIRES_IN_KEY = "expires_in";

    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String RT_EXPIRES_IN_KEY = "rt_expires_in";

    private String openid;

    private String accessToken;
    private long accessTokenExpiry;

    private String refreshToken;
    private long refreshTokenExpiry;


    public WeixinAuthToken(Context context, String storePrefName) {
        super(context, storePrefName);
        // Reopens the preference file named by storePrefName in private mode. Missing entries load
        // as null strings and a zero expiry, and both validity checks treat those as invalid.
        prefs = context.getSharedPreferences(storePrefName, Context.MODE_PRIVATE);

        openid = prefs.getString(OPENID_KEY, null);

        accessToken = prefs.getString(ACCESS_TOKEN_KEY, null);
        refreshToken = prefs.getString(REFRESH_TOKEN_KEY, null);

        refreshTokenExpiry = prefs.getLong(RT_EXPIRES_IN_KEY, 0L);
        accessTokenExpiry = prefs.getLong(EXPIRES_IN_KEY, 0L);
    }


    /**
     * Overwrites openid and both tokens from the Bundle, so a missing key sets that field to null.
     * Expiry values arrive as seconds in string form and become absolute times: "7200" read at
     * time T gives T + 7,200,000 ms. An empty or missing expiry keeps the old value, and a
     * non-numeric one makes Long.valueOf throw. A null Bundle changes and saves nothing.
     */
    public WeixinAuthToken updateFromBundle(Bundle values) {
        if(null != values){
            openid = values.getString(OPENID_KEY);

            accessToken = values.getString(ACCESS_TOKEN_KEY);
            refreshToken = values.getString(REFRESH_TOKEN_KEY);

            String expiry = values.getString(EXPIRES_IN_KEY);
            if (!TextUtils.isEmpty(expiry))
                accessTokenExpiry = Long.valueOf(expiry) * 1000 + System.currentTimeMillis();

            String rtExpiry = values.getString(RT_EXPIRES_IN_KEY);
            if(!TextUtils.isEmpty(rtExpiry)){
                refreshTokenExpiry = Long.valueOf(rtExpiry) * 1000 + System.currentTimeMillis();
            }

            saveToPrefs();
        }
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * 转换为包含token和openid的Map
     *
     * @return token参数
     */
    public Map<String, String> toMap() {
        Map<String, String> token = new HashMap<>();
        token.put(ACCESS_TOKEN_KEY, accessToken);
        token.put(OPENID_KEY, openid);
        token.put(REFRESH_TOKEN_KEY, refreshToken);
        return token;
    }

    /**
     * access token是否存在且未过期
     *
     * @return 返回是否有效
     */
    public boolean isAccessTokenValid() {
        // A token counts as valid only when it is non-empty and its expiry lies strictly after
        // now, so the zero default always fails; the refresh token check below follows the same
        // rule.
        boolean isNull = TextUtils.isEmpty(accessToken);
        long ttl = accessTokenExpiry - System.currentTimeMillis();
        return (!isNull && ttl > 0);
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getAccessToken() {
        return accessToken;
    }


    /**
     * refreshtoken(刷新令牌)是否存在且未过期
     *
     * @return 返回是否有效
     */
    public boolean isRefreshTokenValid() {
        boolean isNull = TextUtils.isEmpty(refreshToken);
        long ttl = refreshTokenExpiry - System.currentTimeMillis();
        Logger.debug("timetree isNull=" + isNull + "   mRefreshTokenTTL=" + refreshTokenExpiry);
        return (!isNull && ttl > 0);
    }

    /**
     * 刷新token  (刷新令牌)
     *
     * @return
     */
    public String getRefreshToken() {
        return refreshToken;
    }


    /**
     * 是否有获取过token
     *
     * @return
     */
    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * 清除token
     */
    public void clearStored() {
        // Removes every key in this preference file with a synchronous commit, while the in-memory
        // fields keep their values.
        prefs.edit().clear().commit();
    }

    public void saveToPrefs() {
        // Writes all five values in one synchronous commit, so the caller blocks until the file is
        // written.
        prefs.edit()
                .putString(OPENID_KEY, openid)
                .putString(ACCESS_TOKEN_KEY, accessToken)
                .putString(REFRESH_TOKEN_KEY, refreshToken)
                .putLong(RT_EXPIRES_IN_KEY, refreshTokenExpiry)
                .putLong(EXPIRES_IN_KEY, accessTokenExpiry)
                .commit();
    }
}
