/*
 * Opens the system app-details screen for this package, returning true when startActivity succeeds
 * and false after printing any exception. Subclasses build their intents through createIntent, so
 * those intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.oblatia.notifications_permission.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The last resort: the app's details screen in the system settings, where notifications can be
 * switched on.
 */
public class PermissionHandlerBase implements PermissionHandler {

    protected Intent createIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work from a Context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public boolean tryOpenSettings(Context context, String appName) {
        try {
            Intent intent = createIntent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
