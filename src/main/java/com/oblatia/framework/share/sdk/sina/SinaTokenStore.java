/*
 * Keeps the Weibo OAuth token fields in memory and in the preferences object inherited from
 * BaseAuthStore, built from the given prefix. The constructor loads saved values, updateFromBundle
 * replaces them from a login result and writes them out, and isTokenValid judges the token by its
 * presence and an absolute expiry time. clearToken empties the fields and every key in that
 * preferences store.
 */
package com.oblatia.framework.share.sdk.sina;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BaseAuthStore;
import com.oblatia.framework.share.sdk.utils.Logger;

public class SinaTokenStore extends BaseAuthStore {

    /**
     * Key names shared with SinaShareHandler, which builds Bundles under these names.
     */
    public static final String UID_KEY = "uid";
    public static final String EXPIRES_IN_KEY = "expires_in";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String ACCESS_KEY_KEY = "access_key";
    private static final String ACCESS_SECRET_KEY = "access_secret";
    private static final String IS_FOLLOW_KEY = "isfollow";
    private String accessKey;
    private String refreshToken;
    private String accessSecret;
    private String accessToken;
    private String uid;
    /**
     * Absolute expiry in epoch milliseconds; 0 means no expiry is known.
     */
    private long expiresAt;
    private boolean isFollow;

    public SinaTokenStore(Context context,String keyPrefix) {
        super(context,keyPrefix);
        // Missing keys leave the strings null, the expiry 0 and the follow flag false, which
        // isTokenValid reads as no token.
        accessKey = preferences.getString(ACCESS_KEY_KEY, null);
        refreshToken = preferences.getString(REFRESH_TOKEN_KEY, null);
        accessSecret = preferences.getString(ACCESS_SECRET_KEY, null);
        accessToken = preferences.getString(ACCESS_TOKEN_KEY, null);
        uid = preferences.getString(UID_KEY, null);
        expiresAt = preferences.getLong(EXPIRES_IN_KEY, 0l);
        isFollow = preferences.getBoolean(IS_FOLLOW_KEY, false);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public SinaTokenStore updateFromBundle(Bundle values) {
        if (values != null) {
            // Missing keys overwrite these fields with null; only the expiry keeps its old value
            // on a failed parse, since Long.parseLong throws on a null or non-numeric string. For
            // example, "7200000" at now = 1,000,000 gives expiresAt 8,200,000.
            accessToken = values.getString(ACCESS_TOKEN_KEY);
            refreshToken = values.getString(REFRESH_TOKEN_KEY);
            uid = values.getString(UID_KEY);
            try {
                // expires_in holds the token's lifetime in milliseconds (Oauth2AccessToken's
                // getExpiresTime, put in by SinaShareHandler.toBundle).
                expiresAt = System.currentTimeMillis()
                        + Long.parseLong(values.getString(EXPIRES_IN_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Writes even when the expiry parse failed, so the saved fields match memory.
            saveToPrefs();
        }
        return this;
    }

    public String getUid() {
        Logger.debug("xxxxxx  muid=" + uid);
        return uid;
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(this.accessToken);
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isTokenValid() {
        try {
            boolean result = false;
            boolean flag = this.hasAccessToken();
            // A zero expiry means none was recorded, so the token counts as valid whenever it is
            // present.
            if (expiresAt == 0) {
                return flag;
            }
            // result is true when expired: with expiresAt 5000 and now 4999 the difference is 1,
            // so the token is still valid; at now 5000 it is expired.
            result = this.expiresAt - System.currentTimeMillis() <= 0;
            return flag && !result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        // Writes straight to preferences; the isFollow field is loaded only in the constructor.
        preferences.edit().putBoolean(IS_FOLLOW_KEY, follow).commit();
    }

    public void saveToPrefs() {
        preferences.edit().putString(ACCESS_KEY_KEY, accessKey)
                .putString(ACCESS_SECRET_KEY, accessSecret).putString(
                ACCESS_TOKEN_KEY, accessToken).putString(
                REFRESH_TOKEN_KEY, refreshToken).putString(UID_KEY, uid)
                .putLong(EXPIRES_IN_KEY, expiresAt).commit();
        Logger.info("save auth succeed");
    }

    public void clearToken() {
        accessKey = null;
        accessSecret = null;
        accessToken = null;
        uid = null;
        expiresAt = 0;
        // Clears every key in this store's preferences, including the follow flag.
        preferences.edit().clear().commit();
    }

}
