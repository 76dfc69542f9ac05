/*
 * Picks a settings handler from the device manufacturer string, compared ignoring case. "oppo" and
 * "xiaomi" get their own handlers and every other value gets DefaultPermissionHandler, with a new
 * instance on each call.
 */
package com.oblatia.notifications_permission;

import android.os.Build;

import com.oblatia.notifications_permission.handler.DefaultPermissionHandler;
import com.oblatia.notifications_permission.handler.OppoPermissionHandler;
import com.oblatia.notifications_permission.handler.PermissionHandler;
import com.oblatia.notifications_permission.handler.XiaomiPermissionHandler;

/**
 * 权限管理工厂
 */
public class PermissionHandlerFactory {
    public static PermissionHandler createHandler() {
        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return new OppoPermissionHandler();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return new XiaomiPermissionHandler();
        } else {
            return new DefaultPermissionHandler();
        }
    }
}
