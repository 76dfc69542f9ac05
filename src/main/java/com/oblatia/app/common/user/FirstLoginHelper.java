package com.oblatia.app.common.user;

import android.content.Context;

import com.oblatia.framework.storage.ConfigStore;

/**
 * Remembers the first user this install ever signed in as (real or virtual).
 */
public class FirstLoginHelper {

    private static final String KEY = "first_login_user";

    /** Keeps userId as the first login's user unless one is kept already. */
    public static void setFirstLoginUserKey(Context context, int userId) {
        if (ConfigStore.getInt(KEY, context, 0) == 0) {
            ConfigStore.putInt(KEY, userId, context);
        }
    }
}
