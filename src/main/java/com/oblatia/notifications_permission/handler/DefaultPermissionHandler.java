/*
 * Opens this app's notification settings screen. On Android 8.0 and later it uses the public
 * action and package extra; below that it uses the same action as a literal string with package
 * and uid extras. It returns false if building or starting the intent throws, so the caller can
 * try another route.
 */
package com.oblatia.notifications_permission.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * The system's notification settings screen of this app.
 */
public class DefaultPermissionHandler extends PermissionHandlerBase {

    @Override
    public boolean tryOpenSettings(Context context, String appName) {
        try {
            Intent intent = createIntent();
            // The Settings constants used in this branch exist only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                // On older levels the action is given as a literal string, with the package name
                // and uid under their own extra keys.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
