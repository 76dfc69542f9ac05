/*
 * Records in SharedPreferences which patches have been applied. It keeps one preferences file per
 * app version, with one boolean per patch id plus a per-version monitor flag. Writes use commit,
 * so they are finished when the call returns.
 */
package com.oblatia.framework.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class PatchValidStore {
    private Context context;

    public PatchValidStore(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the patch still needs fetching: info, its version and its URL are all
     * non-empty and no mark exists for its id.
     */
    boolean isPatchValid(PatchInfo patchInfo) {
        if (patchInfo == null || StringUtils.isEmpty(patchInfo.appVersion) || StringUtils.isEmpty(patchInfo.url)) {
           return false;
        }
        return !checkValid(patchInfo.appVersion,patchInfo.patchId);
    }

    boolean checkValid(String appVersion,String patchId) {
        return isMarkedValid(appVersion,patchId);
    }

    private static final String spPrefix = "_sp_patch_valid_";

    /**
     * An empty version always reads as unmarked.
     */
    boolean isMarkedValid(String appVersion,String patchId) {
        if (StringUtils.isEmpty(appVersion)) {
            return false;
        }
        SharedPreferences prefs = prefs(appVersion);
        return prefs.getBoolean(keyFor(patchId), false);
    }

    @Deprecated
    File fetchFile(String url, String patchId) throws Throwable {
        return DownloadManager.getInstance(context).downloadFileAuto(url,patchId,true);
    }

    public void markValid(String appVersion,String patchId) {
        SharedPreferences prefs = prefs(appVersion);
        prefs.edit().putBoolean(keyFor(patchId), true).commit();
    }

    /**
     * String.valueOf turns a null id into "null", so every patch without an id shares one key.
     */
    String keyFor(String patchId) {
        return String.valueOf(patchId);
    }

    /**
     * For version "2.1" the file is "_sp_patch_valid_2.1", so a new app version starts with no
     * marks.
     */
    private SharedPreferences prefs(String appVersion) {
        return context.getSharedPreferences(spPrefix + appVersion, Context.MODE_PRIVATE);
    }

    private final static String monitorPeriodKey = "monitor-period-patch";
    /**
     * 强制开启或关闭批量监控
     */
    void setMonitorEnabled(String appVersion,boolean agree) {
        SharedPreferences prefs = prefs(appVersion);
        prefs.edit().putBoolean(monitorPeriodKey, agree).commit();
    }

    /**
     * 未调用过{@link #setMonitorEnabled(String, boolean)}时，为默认开启。
     */
    boolean isMonitorEnabled(String appVersion) {
        SharedPreferences prefs = prefs(appVersion);
        return prefs.getBoolean(monitorPeriodKey, true);
    }

    /**
     * Clears the whole file for that version, which removes the patch marks and the monitor flag
     * together.
     */
    boolean clearPrefs(String appVersion) {
        SharedPreferences prefs = prefs(appVersion);
        return prefs.edit().clear().commit();
    }

}
