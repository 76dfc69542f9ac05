/*
 * Holds an app Context assigned from outside and uses it to read the app's own package info. The
 * version code read from it is stored with each crash row by CrashDbHelper.
 */
package com.tool.crashtool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ToolUtil {

    public static Context context;


    //包信息
    public static PackageInfo getPackageInfo() {
        if (context == null) {
            // With no context, or when the lookup below fails, an empty PackageInfo is returned,
            // so getVersionCode then yields 0.
            return new PackageInfo();
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /*
     * 获取App版本号
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

}
