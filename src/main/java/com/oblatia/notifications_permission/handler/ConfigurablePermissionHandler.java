/*
 * Opens a notification settings activity whose package, class and extra keys come from
 * NotificationPrefs. It returns false when no class name is stored or when starting the activity
 * throws, so the caller can try another handler.
 */
package com.oblatia.notifications_permission.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.notifications_permission.NotificationPrefs;

/**
 * 从本地配置读取跳转通知栏的Activity
 */
public class ConfigurablePermissionHandler extends PermissionHandlerBase {
    @Override
    public boolean tryOpenSettings(Context context, String appName) {
        if (TextUtils.isEmpty(NotificationPrefs.getClassName(context))) {
            return false;
        } else {
            try {
                Intent intent = createIntent();
                intent.setClassName(NotificationPrefs.getPackageName(context),
                        NotificationPrefs.getClassName(context));
                // The caller's package name and the appName are sent under the keys read from
                // NotificationPrefs.
                intent.putExtra(NotificationPrefs.getPkgNameKey(context), context.getPackageName());
                intent.putExtra(NotificationPrefs.getAppNameKey(context), appName);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
