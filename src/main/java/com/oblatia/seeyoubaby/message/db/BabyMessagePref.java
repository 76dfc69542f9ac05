package com.oblatia.seeyoubaby.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;

/**
 * The message module's settings: whether the user closed the tab's "turn on notifications" tip,
 * the last signed-in user id (messages stay that user's after sign-out), and the last page of
 * the notification list for offline use.
 */
public class BabyMessagePref {

    private static final String KEY_CLOSE_NOTIFY_TIP = "baby_msg_close_notify_tip";
    private static final String KEY_LAST_LOGIN_UID = "baby_msg_last_login_uid";
    private static final String KEY_NOTIFICATION_CACHE = "baby_msg_notification_cache";

    public static BabyMessagePref getInstance() {
        return Holder.instance;
    }

    public boolean isCloseNotifyTip() {
        return ConfigStore.getBoolean(AppContext.getContext(), KEY_CLOSE_NOTIFY_TIP, false);
    }

    public void saveCloseNotifyTip(boolean close) {
        ConfigStore.putBoolean(AppContext.getContext(), KEY_CLOSE_NOTIFY_TIP, close);
    }

    /** The tip may show while the user has not closed it. */
    public boolean canShowNotifyTip() {
        return !isCloseNotifyTip();
    }

    /** Forgets that the tip was closed, once notifications are on. */
    public void clearnShowNotifyTip() {
        saveCloseNotifyTip(false);
    }

    public void saveLastLoginUid(long userId) {
        ConfigStore.putLong(KEY_LAST_LOGIN_UID, userId, AppContext.getContext());
    }

    public long getLastLongUid() {
        return ConfigStore.getLong(KEY_LAST_LOGIN_UID, AppContext.getContext(), 0);
    }

    public void savebBabyNotificationCache(String json) {
        ConfigStore.putString(KEY_NOTIFICATION_CACHE, json, AppContext.getContext());
    }

    public String getBabyNotificationCache() {
        return ConfigStore.getString(KEY_NOTIFICATION_CACHE, AppContext.getContext());
    }

    private static class Holder {
        static BabyMessagePref instance = new BabyMessagePref();
    }
}
