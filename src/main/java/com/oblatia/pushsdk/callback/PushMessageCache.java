/*
 * Holds push intents that arrive before listeners are registered and replays them when
 * PushDispatcher gains a listener. It keeps two queues: one for the legacy single callback,
 * replayed by setPushCallback, and one for the callback list, replayed by addPushCallback. Each
 * queue is emptied after a replay that completes.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushCacheItem;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;

public class PushMessageCache {

    private ArrayList<PushCacheItem> oldMessages = new ArrayList<>();

    private ArrayList<PushCacheItem> messages = new ArrayList<>();

    private PushMessageCache() {

    }

    /**
     * Pairs the intent with its channel type; a null intent yields null and is not cached.
     */
    private PushCacheItem buildCacheItem(int i, Intent intent) {
        if (null != intent) {
            PushCacheItem pushCache = new PushCacheItem();
            pushCache.setPushClientType(i);
            pushCache.setIntent(intent);
            return pushCache;
        }

        return null;
    }

    public static PushMessageCache getInstance() {
        return CacheHolder.INSTANCE;
    }

    public void cacheOldMessage(int i, Intent intent) {
        PushCacheItem item = buildCacheItem(i, intent);
        if (item != null)
            oldMessages.add(item);
    }


    public void cacheMessage(int i, Intent intent) {
        PushCacheItem item = buildCacheItem(i, intent);
        if (item != null)
            messages.add(item);
    }

    public void dispatchOldMessages() {
        try {
            if (PushDispatcher.getInstance().getPushCallback() != null) {
                if (oldMessages.size() > 0) {
                    // Intents go out in arrival order; if the callback throws, the catch below
                    // skips the clear, so the next replay resends every item.
                    for (PushCacheItem item : oldMessages) {
                        LogUtil.log("MYPUSH-PushSDK", "dispatchCacheFromOld");
                        PushDispatcher.getInstance().getPushCallback().onIntentReceived(item.getPushClientType(),item.getIntent());
                    }
                    oldMessages.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dispatchMessages() {
        try {
            if (null != PushDispatcher.getInstance().getPushCallbacks() && messages.size() > 0) {

                // The outer loop runs over listeners, so each listener gets all cached intents in
                // order before the next listener starts; a throwing listener loses only that one
                // intent.
                for (PushCallback iPushCallback : PushDispatcher.getInstance().getPushCallbacks()) {
                    for (PushCacheItem item : messages) {
                        LogUtil.log("MYPUSH-PushSDK", "dispatchCache");
                        try {
                            iPushCallback.onIntentReceived(item.getPushClientType(), item.getIntent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Cleared even when listeners threw, since each call is caught inside the loop.
                messages.clear();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static class CacheHolder {
        static PushMessageCache INSTANCE = new PushMessageCache();
    }
}
