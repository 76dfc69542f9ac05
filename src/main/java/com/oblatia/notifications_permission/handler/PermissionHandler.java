/*
 * Contract for a handler that tries to open notification settings and reports through its result
 * whether it started a settings screen.
 */
package com.oblatia.notifications_permission.handler;

import android.content.Context;

/**
 * 权限打开接口
 */
public interface PermissionHandler{
    public boolean tryOpenSettings(Context context, String appName);
}
