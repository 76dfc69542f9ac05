/*
 * Builds DirectShareTask controllers by reflection from the class that the SocialService config
 * maps to each ShareType. A static map of weak references lets a controller for the same type and
 * share info be reused while something else still holds it. The two-argument createController
 * skips the map and builds a new controller with null share info on each call.
 */
package com.oblatia.framework.share;

import android.app.Activity;

import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.core.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ShareControllerCache {

    /**
     * Entries whose controller has been collected stay in the map until a put under the same key
     * replaces them.
     */
    private static Map<String, WeakReference<DirectShareTask>> controllerCache = new HashMap<>();

    public static String buildKey(ShareType shareType, BaseShareInfo baseShareInfo) {
        // For a type whose name() is QQ and info with hashCode 42 the key is "QQ42"; null info
        // gives just "QQ".
        return shareType.name() + (baseShareInfo == null ? "" : baseShareInfo.hashCode());
    }

    public static DirectShareTask getController(String key) {
        WeakReference<DirectShareTask> ref = controllerCache.get(key);
        if (ref == null) {
            return null;
        } else {
            return ref.get();
        }
    }

    public static DirectShareTask createController(ShareType type, Activity activity, BaseShareInfo baseShareInfo) {
        String key = buildKey(type, baseShareInfo);
        DirectShareTask controller = getController(key);
        if (controller == null) {
            Class<?> clazz = SocialService.getInstance().getConfig().getShareControllerClass(type);
            try {
                // Needs a public (Activity, BaseShareInfo) constructor; any failure is logged and
                // null returned, and null is never cached.
                Constructor<?> secondConstructor = clazz.getConstructor(Activity.class, BaseShareInfo.class);
                controller = (DirectShareTask) secondConstructor.newInstance(activity, baseShareInfo);
            } catch (Exception ex) {
                LogUtil.error(ex.getLocalizedMessage());
            }
            if (controller != null) {
                controllerCache.put(key, new WeakReference<DirectShareTask>(controller));
            }
        }
        return controller;
    }

    public static DirectShareTask createController(ShareType type, Activity activity) {
        Class<?> clazz = SocialService.getInstance().getConfig().getShareControllerClass(type);
        DirectShareTask controller = null;
        try {
            Constructor<?> secondConstructor = clazz.getConstructor(Activity.class, BaseShareInfo.class);
            controller = (DirectShareTask) secondConstructor.newInstance(activity, null);
        } catch (Exception ex) {
            LogUtil.error(ex.getLocalizedMessage());
        }
        return controller;
    }
}
