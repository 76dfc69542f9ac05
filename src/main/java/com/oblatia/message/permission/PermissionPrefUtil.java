/*
 * Static accessors for the permission dialog's stored start count, frequencies and timestamps. All
 * of them live in one store fetched from SettingsCache under KEY_NAME. Each reader passes 0 as the
 * default, which PermissionManager treats as not set.
 */
package com.oblatia.message.permission;

import android.content.Context;

import com.oblatia.app.common.util.SettingsCache;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;

public class PermissionPrefUtil {
    protected static final int PREF_VERSION = 2;
    private static final  String KEY_NAME   = "PermissionPrefUtil_Name";

    /**
     * These strings are the stored key names; changing one leaves values saved earlier under the
     * old name.
     */
    private static final String KEY_APP_START_TIMES     = "PermissionPrefUtil_AAPSTART_TIMES";
    private static final String KEY_HOME_TIMES          = "PermissionPrefUtil_HOME_TIMES";
    private static final String KEY_HOME_SHOW_TIME      = "PermissionPrefUtil_HOME_SHOW_TIME";
    private static final String KEY_IMAGE_TEXT_DAY      = "PermissionPrefUtil_IMAGE_TEXT_DAY";
    private static final String KEY_IMAGE_TEXT_TIME     = "PermissionPrefUtil_IMAGE_TEXT_TIME";
    private static final String KEY_OTHER_SHOW_TIME     = "PermissionPrefUtil_OTHER_SHOW_TIME";


    /**
     * app启动次数0递增
     */
    protected static void incrementAppStartTimes(Context context) {
        // Reads then writes, so from the default of 0 the first call stores 1.
        int orign = getAppStartTimes(context);
        getPrefs().putInt(KEY_APP_START_TIMES, orign + 1);
    }

    protected static int getAppStartTimes(Context context) {
        return SettingsCache.getIntSetting(getPrefs(), KEY_APP_START_TIMES, 0);
    }

    protected static void setAppStartTimes(Context context, int value) {
        getPrefs().putInt(KEY_APP_START_TIMES, value);
    }

    //设置 start times 频率
    protected static void setHomeTimes(Context context, int value) {
        getPrefs().putInt(KEY_HOME_TIMES, value);
    }

    protected static int getHomeTimes(Context context) {
        return SettingsCache.getIntSetting(getPrefs(), KEY_HOME_TIMES, 0);
    }

    protected static void setHomeShowTime(Context context, long value) {
        getPrefs().putLong(KEY_HOME_SHOW_TIME, value);
    }

    /**
     * Epoch milliseconds of the last home dialog; 0 means none, and resetCounters writes 0 here.
     */
    protected static long getHomeShowTime(Context context) {
        return SettingsCache.getLongSetting(getPrefs(), KEY_HOME_SHOW_TIME, 0L);
    }

    //设置 周期性频率
    protected static void setImageTextDay(Context context, int value) {
        getPrefs().putInt(KEY_IMAGE_TEXT_DAY, value);
    }

    /**
     * The minimum number of calendar days between image-text dialogs.
     */
    protected static int getImageTextDay(Context context) {
        return SettingsCache.getIntSetting(getPrefs(), KEY_IMAGE_TEXT_DAY, 0);
    }

    protected static void setImageTextTime(Context context, long value) {
        getPrefs().putLong(KEY_IMAGE_TEXT_TIME, value);
    }

    /**
     * Epoch milliseconds of the last image-text dialog; the first periodic check also seeds this
     * value.
     */
    protected static long getImageTextTime(Context context) {
        return SettingsCache.getLongSetting (getPrefs(), KEY_IMAGE_TEXT_TIME, 0L);
    }

    //设置 其他方案弹框时间
    protected static void setOtherShowTime(Context context, long value) {
        getPrefs().putLong(KEY_OTHER_SHOW_TIME, value);
    }

    protected static long getOtherShowTime(Context context) {
        return SettingsCache.getLongSetting(getPrefs(), KEY_OTHER_SHOW_TIME, 0L);
    }

    /**
     * Each call asks SettingsCache for the store by name instead of holding it in a field.
     */
    private static MMKVStore getPrefs() {
        return SettingsCache.getInstance().getLoader(KEY_NAME);
    }
}
