/*
 * Holds a Context assigned from outside and uses it to look up the app's own package info.
 * CrashDatabase stores the version code from it alongside each logged crash.
 */
package com.tool.crashtool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ToolUtil2 {
    public static Context context;

    public ToolUtil2() {

    }

    public static PackageInfo getPackageInfo() {
        if (context == null) {
            // A missing context, or a failed lookup below, gives an empty PackageInfo, so the
            // version code reported is 0.
            return new PackageInfo();
        } else {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                packageInfo = new PackageInfo();
            }

            return packageInfo;
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }
}
