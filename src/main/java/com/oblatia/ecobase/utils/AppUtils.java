package com.oblatia.ecobase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.oblatia.framework.ui.utils.ToastUtils;

/**
 * The shop's page style as the shop's server last sent it (kept in CacheUtils).
 */
public class AppUtils {

    /** The highlighted hot words get the "meet" style's background. */
    public static boolean isStyleEnabled() {
        return CacheUtils.getInstance().getBoolean("is_meet_style", false);
    }

    /** The results' third sort is by the price after coupons instead of by price. */
    public static boolean isCouponMode() {
        return CacheUtils.getInstance().getBoolean("is_coupon_mode", false);
    }

    /** The app's page in the system settings (its permissions, its notifications). */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A WeChat mini program (its original id and page path). This build has no WeChat SDK, which
     * alone can open a mini program: WeChat is opened when it is installed, else the user is told
     * to install it.
     */
    public static void openWxMiniProgram(Context context, String userName, String path) {
        if (context == null || userName == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (launch == null) {
            ToastUtils.showToast(context, "WeChat is not installed");
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /** Whether the app of the given package is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens another app by its link (its scheme); nothing happens when no app takes it. */
    public static void openApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the Taobao client is installed. */
    public static boolean isTaobaoInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Another edition's (Beijing) channel; CommonConfig knows none. */
    public static boolean isBeijingChannel() {
        return false;
    }

    /** The status bar can be tinted (a translucent status bar, Android 4.4 on). */
    public static boolean isStatusBarTintSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }
}
