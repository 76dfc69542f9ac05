package com.oblatia.framework.share.sdk.tencent;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.framework.share.sdk.BaseAuthStore;
import com.oblatia.framework.share.sdk.utils.Logger;

/**
 * Meeyou QQ share 接口身份认证辅助类，此类封装了认证信息在本地的保存，读取以及清除动作。
 */
public class QqSession extends BaseAuthStore {

    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String UID_KEY = "uid";
    private static final String EXPIRES_IN_KEY = "expires_in";

    private String accessToken = null;
    private String uid = null;
    /**
     * Static: every QqSession shares one value. The last constructor or updateFrom call sets it
     * for all instances, and getStoredExpiresIn works without an instance.
     */
    private static String expiresIn = null;

    /**
     * 初始化一个 {@link QqSession} 对象，同时会从 sp 中读取上一次的 token 信息同时在内存中缓存。
     *
     * @param context 应用程序上下文环境
     * @param storeName sp 中保存的名字
     */
    public QqSession(Context context, String storeName) {
        super(context, storeName);
        accessToken = preferences.getString(ACCESS_TOKEN_KEY, null);
        uid = preferences.getString(UID_KEY, null);
        expiresIn = preferences.getString(EXPIRES_IN_KEY, null);
    }

    /**
     * 获取当前内存中的 Token。
     *
     * @return 当前内存中的 token 信息
     */
    public String getAccessToken() {
        return accessToken;
    }

    public static String getStoredExpiresIn() {
        return expiresIn;
    }

    public String getUid() {
        return uid;
    }


    /**
     * 更新认证信息。
     *
     * <em>注：使用之后，认证信息将保存在内存中，并没有保存在 sp 中，如果需要保存请调用 {@link #save()}。</em>
     *
     * @param bundle 授权返回的数据
     * @return {@link QqSession}
     */
    public QqSession updateFrom(Bundle bundle) {
        // Missing keys become null, which makes hasAccessToken false. The bundle from
        // parseAuthResponse always has these keys.
        accessToken = bundle.getString("access_token");
        expiresIn = bundle.getString("expires_in");
        uid = bundle.getString("uid");
        return this;
    }

    /**
     * Same value as getUid; the store has no separate openid key.
     */
    public String getOpenId() {
        return uid;
    }


    /**
     * 判断当前内存中是否存在 token。
     *
     * @return token 是否存在
     */
    public boolean hasAccessToken() {
        return accessToken != null;
    }

    public String getExpiresIn() {
        return expiresIn;
    }


    /**
     * 同步内存中的 token 到 sp 中进行持久化保存。
     */
    public void save() {
        // commit writes synchronously, so the token is on disk when save returns.
        preferences.edit()
                .putString(ACCESS_TOKEN_KEY, accessToken)
                .putString(EXPIRES_IN_KEY, expiresIn)
                .putString(UID_KEY, uid)
                .commit();
        Logger.debug("save auth succeed");
    }

    /**
     * 清除持久化（sp）中的保存的 token，并不清除内存中的 token。
     */
    public void clear() {
        // Removes every key in this store, not only the three token keys.
        preferences.edit()
                .clear()
                .commit();
    }
}
