/*
 * Keeps app-open timestamps in a key-value store: the first open, the latest open, the last open
 * of an earlier day, and a mode-switch time set by callers. recordOpen runs per launch and updates
 * the first three. The getters read values back, with -1 meaning never written.
 */
package com.oblatia.app.common.abtest;

import android.content.pm.PackageInfo;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.framework.util.RuntimeInfoHelper;

public class ABOpenTimes {


    /**
     * 首次打开时间
     */
    public static final String KEY_FIRST_OPEN = "ABFirstOpenTime";
    /**
     * 最后一次打开时间
     */
    public static final String KEY_LAST_OPEN = "ABLastOpenTime";
    /**
     * 昨天打开时间
     */
    public static final String KEY_YESTERDAY_OPEN = "ABYesterdayOpenTime";

    /**
     * 切换模型时间
     */
    public static final String KEY_SWITCH_MODE = "ABSwitchModeTime";

    private static final String PREF_FILE = "sp_app_active";

    /**
     * 没有时间
     */
    public static final Long NO_TIME = -1L;

    /**
     * 记录打开时间点
     */
    public static void recordOpen() {
        // FirstOpenTime
        MMKVStore store = RuntimeInfoHelper.getInstance().getStore(PREF_FILE);
        // -1 means no first-open time has been written yet, so this branch runs only on the first
        // recorded launch.
        Long firstTime = store.getLong(KEY_FIRST_OPEN, NO_TIME);
        Long nowMillis = System.currentTimeMillis();

        // 首次打开上报时，一次处理，将FirstOpenTime记录，当成安装时间
        if (firstTime == NO_TIME) {
            PackageInfo packageInfo = AppVersionUtil.getPackageInfo(AppContext.getContext());
            // 应用升级过（安装时间与更新时间不同）时，以首次安装时间作为首次打开时间
            if (packageInfo != null && packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                store.putLong(KEY_FIRST_OPEN, packageInfo.firstInstallTime);
            }else {
                store.putLong(KEY_FIRST_OPEN, nowMillis);
            }

        }

        // LastOpenTime ：获取最后一次打开
        Long nLastOpenTime = store.getLong(KEY_LAST_OPEN, nowMillis);
        // Defaulting the last open to now makes the first ever call count as the same day, so no
        // yesterday value is written. Example: with the last open late on one day and this open
        // the next morning, the old last-open time moves to the yesterday key before being
        // overwritten.
        if (!DateUtils2.isSameDay(nLastOpenTime, nowMillis)) {
            store.putLong(KEY_YESTERDAY_OPEN, nLastOpenTime);
        }
        store.putLong(KEY_LAST_OPEN, nowMillis);
    }



    /**
     * 获取指定字段的时间
     */
    public static Long getTime(String key) {
        return RuntimeInfoHelper.getInstance().getStore(PREF_FILE).getLong(key, NO_TIME);
    }

    /**
     * 第一次打开时间
     */
    public static Long getFirstOpenTime() {
        long firstOpenTime = getTime(KEY_FIRST_OPEN);
        // With nothing stored, the install time is returned without being saved; if package info
        // is also unavailable the result stays -1.
        if (firstOpenTime == NO_TIME.longValue()){
            PackageInfo packageInfo = AppVersionUtil.getPackageInfo(AppContext.getContext());
            if (packageInfo != null){
                return packageInfo.firstInstallTime;
            }
        }
        return firstOpenTime;
    }

    /**
     * 最后一次打开时间
     */
    public static Long getLastOpenTime() {
        return getTime(KEY_LAST_OPEN);
    }

    /**
     * 昨日最后打开时间
     */
    public static Long getYesterdayOpenTime() {
        return getTime(KEY_YESTERDAY_OPEN);
    }

    /**
     * 获取模型切换时间
     */
    public static Long getSwitchModeTime() {
        return getTime(KEY_SWITCH_MODE);
    }




    /**
     * 设置指定字段的时间
     */
    public static void setTime(String key, Long time) {
        RuntimeInfoHelper.getInstance().getStore(PREF_FILE).putLong(key, time);
    }

}
