/*
 * Opens a fixed settings activity in the com.coloros.notificationmanager package, passing the
 * app's package name and display name as the pkg_name and app_name extras. If the activity cannot
 * start, the exception is printed and false is returned so the caller can fall back.
 */
package com.oblatia.notifications_permission.handler;

import android.content.Context;
import android.content.Intent;

/**
 * Oppo通知栏权限管理
 */
public class OppoPermissionHandler extends PermissionHandlerBase {

    private static final String OPPO_PACKAGE = "com.coloros.notificationmanager";
    private static final String OPPO_ACTIVITY = "com.coloros.notificationmanager.AppDetailPreferenceActivity";

    @Override
    public boolean tryOpenSettings(Context context, String appName) {
        try {
            Intent intent = createIntent();
            intent.setClassName(OPPO_PACKAGE, OPPO_ACTIVITY);
            intent.putExtra("pkg_name", context.getPackageName());
            intent.putExtra("app_name", appName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
