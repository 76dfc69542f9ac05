package com.oblatia.pushsdk.jpush;

import android.content.Context;

import com.oblatia.sdk.core.LogUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the JPush registration to the logged-in user by setting the user id as the alias.
 */
public class JPushController {
    private static final String TAG = "MYPUSH-JPushController";
    private static final JPushController INSTANCE = new JPushController();

    private int sequence;
    private String alias;

    public static JPushController getInstance() {
        return INSTANCE;
    }

    /** A user id of 0 (nobody logged in) sets no alias; the same alias is set again only on identity change. */
    public void login(Context context, long userId, boolean identityChange) {
        if (userId <= 0) {
            LogUtil.info(TAG, "no user, alias not set");
            return;
        }
        String newAlias = String.valueOf(userId);
        if (!identityChange && newAlias.equals(alias)) {
            return;
        }
        setAlias(context, newAlias);
    }

    public synchronized void setAlias(Context context, String alias) {
        this.alias = alias;
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
