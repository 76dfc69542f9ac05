/*
 * Keeps notification cache entries keyed by notification id; a repeated id replaces the earlier
 * entry. getNotifyMap returns the live map, which callers iterate over and remove from directly.
 */
package com.oblatia.message.notifycation;

import android.content.Context;

import java.util.HashMap;

/**
 * 通知栏缓存的帮助者
 */
public class NotifyCacheHolder {
    private Context context;
    private HashMap<Integer, NotifyCacheModel> notifyMap;

    public NotifyCacheHolder(Context context) {
        notifyMap = new HashMap<Integer, NotifyCacheModel>();
        this.context = context;
    }

    public void putNotify(int notifyId, NotifyCacheModel model) {
        notifyMap.put(notifyId, model);
    }

    public HashMap<Integer, NotifyCacheModel> getNotifyMap() {
        return notifyMap;
    }

}
