package com.oblatia.framework.ui.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the float windows (audio ball, music and float
 * ball layers) need: granted by install below Android M, by the user's overlay setting from M on.
 */
public class FloatPermissionChecker {

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean checkPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean checkFloatPermission(Context context) {
        return canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user allows this app to draw over other apps; the context
     * may be the application, so the page starts in a new task.
     */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
