package com.oblatia.framework.share.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.share.sdk.storage.SharedPreferencesProvider;

/**
 * Base of a platform's stored login (token, uid, expiry): one private preferences file per
 * platform.
 */
public abstract class BaseAuthStore {

    protected final SharedPreferences preferences;

    public BaseAuthStore(Context context, String storeName) {
        this.preferences = new SharedPreferencesProvider().getPreferences(context, storeName);
    }
}
