/*
 * Checks whether the app may post notifications and opens a notification settings screen by trying
 * handlers in turn until one succeeds. The order is the manufacturer-specific handler from
 * PermissionHandlerFactory, then DefaultPermissionHandler, then PermissionHandlerBase.
 */
package com.oblatia.notifications_permission;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.oblatia.notifications_permission.handler.DefaultPermissionHandler;
import com.oblatia.notifications_permission.handler.PermissionHandler;
import com.oblatia.notifications_permission.handler.PermissionHandlerBase;

/**
 * 通知权限和设置工具类
 */
public class NotificationPermissionUtil {
    /**
     * 通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转到通知设置
     */
    public static void openNotificationSettings(Context context, String appName){
        PermissionHandler handler = PermissionHandlerFactory.createHandler();
        boolean result = handler.tryOpenSettings(context, appName);
        // The default handler is retried only when the first handler was something else, so it
        // never runs twice.
        if(!result && !(handler instanceof DefaultPermissionHandler)){
            handler = new DefaultPermissionHandler();
            result = handler.tryOpenSettings(context, appName);
        }

        if(!result){
            handler = new PermissionHandlerBase();
            handler.tryOpenSettings(context, appName);
        }
    }
}
