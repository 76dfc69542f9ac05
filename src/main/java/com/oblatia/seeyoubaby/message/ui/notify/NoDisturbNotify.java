/*
 * Stores one on/off flag per signed-in user in the MMKVStore named by spName, under notify_key
 * followed by the user id. Reads and writes go through a singleton that is created lazily.
 */
package com.oblatia.seeyoubaby.message.ui.notify;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.RuntimeInfoHelper;

public class NoDisturbNotify {

    private static final String spName = "NoDisturbNotify_Name";
    private static final String notifyKeyPrefix = "notify_key";

    private NoDisturbNotify() {

    }

    public static NoDisturbNotify getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises the holder class on the first getInstance call, so the single instance
     * is created at that moment, exactly once.
     */
    private static class InstanceHolder {
        static NoDisturbNotify instance = new NoDisturbNotify();
    }

    public void setNotifyEnabled(boolean enabled) {
        getPrefs().putBoolean(notifyKeyPrefix + getUserSuffix(), enabled);
    }

    public boolean isNotifyEnabled() {
        // Returns false for a user who never set the flag; for user id 123 it reads the key
        // notify_key123.
        return getPrefs().getBoolean(notifyKeyPrefix + getUserSuffix(), false);
    }

    // The stored flag is kept per user
    private String getUserSuffix() {
        return FrameworkProxy.getInstance().getUserId() + "";
    }

    private MMKVStore getPrefs() {
        return RuntimeInfoHelper.getInstance().getStore(spName);
    }
}
