/*
 * Reads and changes screen brightness in two ways: setBrightness overrides it for one activity's
 * window only, while the other writers change the global system brightness mode. All methods are
 * static and independent, and getInstance returns an instance with no state. Read failures fall
 * back to defaults instead of throwing.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessManager {
    public static ScreenBrightnessManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断当前是否为自动调节亮度模式
     */
    public static boolean isAutoBrightness(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        // Stays false when the mode setting is missing, so such a device reads as manual mode.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取当前屏幕亮度
     */
    public static int getBrightness(Activity activity) {
        // Stays 0 when the setting is missing; the system value lies in 0 to 255.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * 设置当前屏幕亮度
     *
     * @param brightness 屏幕亮度 0-255
     */
    public static void setBrightness(Activity activity, int brightness) {
        if (null == activity) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Zero or a negative value releases the override, so the window follows the system level.
        // Otherwise the value is scaled to 0..1: for example, 128 becomes about 0.502 and 255
        // becomes 1.0.
        params.screenBrightness = brightness <= 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 开启自动调节亮度模式
     */
    public static void enableAutoBrightness(Activity activity) {
        // Writing system settings needs the WRITE_SETTINGS permission; only setBrightness guards
        // against a null activity.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Notifying on the brightness URI makes observers of brightness re-read it after the mode
        // change.
        activity.getContentResolver().notifyChange(uri, null);
    }

    /**
     * 关闭自动调节亮度模式
     */
    public static void disableAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        activity.getContentResolver().notifyChange(uri, null);
    }

    /**
     * 设置当前亮度模式
     */
    public static void setBrightnessMode(Activity context, int mode) {
        // Writes the raw mode without notifying observers, unlike the enable and disable methods.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    private static class SingletonHolder {
        public static final ScreenBrightnessManager INSTANCE = new ScreenBrightnessManager();
    }
}
