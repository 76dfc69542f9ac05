package com.oblatia.ecobase.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.utils.CacheUtils;

import java.util.List;

/**
 * The goods the shop notifies of by itself, when "auto_notification_switch" is on: the list cached
 * under "auto_notify_list" (which the server would set), each notified once. getNotification hands
 * the first one not yet notified and keeps it pending until it is marked notified.
 */
public class AutoNotifyManager {

    private static AutoNotifyManager instance;
    private NotificationDo pending;

    public static synchronized AutoNotifyManager getInstance() {
        if (instance == null) {
            instance = new AutoNotifyManager();
        }
        return instance;
    }

    public NotificationDo getNotification() {
        String json = CacheUtils.getInstance().getString("auto_notify_list");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<NotificationDo> list = new Gson().fromJson(json, new TypeToken<List<NotificationDo>>() {
        }.getType());
        pending = null;
        if (list != null) {
            for (NotificationDo item : list) {
                if (item != null && !CacheUtils.getInstance().getBoolean("auto_notified_" + item.itemId, false)) {
                    pending = item;
                    break;
                }
            }
        }
        return pending;
    }

    public NotificationDo getPendingNotification() {
        return pending;
    }

    public void markNotified(NotificationDo notification) {
        if (notification == null) {
            return;
        }
        CacheUtils.getInstance().putBoolean("auto_notified_" + notification.itemId, true);
        if (pending == notification) {
            pending = null;
        }
    }
}
