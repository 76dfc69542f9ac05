/*
 * Reads the running app's own package data (version name and code, label, signatures), checks
 * whether other packages are installed, and starts installer or launch activities. getPackageInfo2
 * is the shared source for version and package-name lookups. When that lookup fails it returns a
 * blank PackageInfo that carries only the package name, so callers can read its fields without a
 * null check. The version name is cached in a static field after the first non-null read, while
 * the version code is read fresh on each call. isAppProcessRunning gets ActivityManager through
 * AspectjUtil, using a PackageSystemServiceClosure whose run calls back into
 * getSystemServiceInternal; the static join-point part it needs is built once in the static
 * initializer.
 */
package com.oblatia.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppVersionUtil {
    public static final String SEEYOU_PACKAGE = "com.velmefen.seeyou";
    public static final String YUNQI_PACKAGE = "com.velmefen.yunqi";
    private static final String TAG = "PackageUtil";
    /**
     * Static description of the getSystemService call site, set once by initJoinPoints and used by
     * every join point that isAppProcessRunning builds.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    private static List<String> cachedPackageNames = new ArrayList();
    /**
     * Stays null until getVersionName reads a non-null name; a null versionName leaves it unset,
     * so the lookup repeats on the next call.
     */
    private static String cachedVersionName;

    static {
        // Runs when the class loads, before any static method, so joinPoint is ready by the time
        // isAppProcessRunning uses it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PackageUtil.java", AppVersionUtil.class);
        // Describes the intercepted call to the AspectJ runtime: a method call to
        // Context.getSystemService(String) that returns Object.
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 263);
    }

    /**
     * Flags 0 ask only for the basic fields (name, version), with no optional sections such as
     * signatures filled in.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.log(e.getLocalizedMessage());
            // The blank PackageInfo replaces null, so getVersionName gets a null versionName and
            // getVersionCode gets 0 instead of a NullPointerException.
            packInfo = new PackageInfo();
            // The package's own name is known even when its info can't be read.
            packInfo.packageName = context.getPackageName();
        }
        return packInfo;
    }

    /**
     * Same result as getPackageInfo2; getAppVersion, getVersion and isAppInstalled below are
     * likewise plain aliases.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo2(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static String getAppName(Context context) {
        // A NameNotFoundException is swallowed inside and leaves ai null; any exception thrown
        // afterwards by getApplicationLabel or the cast is caught by the outer block, which
        // returns "".
        try {
            PackageManager pm = null;
            ApplicationInfo ai = null;
            try {
                pm = context.getPackageManager();
                ai = pm.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            // getApplicationLabel returns a CharSequence, so a label that is not a String throws
            // ClassCastException here and the method returns "".
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getVersionName(Context context) {
        // Cached for the life of the process, so a version change is not seen until the process
        // restarts.
        if (cachedVersionName == null) {
            // 返回版本号
            PackageInfo info = getPackageInfo2(context);
            cachedVersionName = info.versionName;
        }
        return cachedVersionName;
    }

    public static int getVersionCode(Context context) {
        // 返回版本号
        PackageInfo info = getPackageInfo2(context);
        return info.versionCode;
    }

    public static PackageInfo getPackageInfoWithSignatures(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            // GET_SIGNATURES fills the signatures array. Unlike getPackageInfo2, only
            // NameNotFoundException is caught, and the blank fallback has no packageName set.
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(e.getLocalizedMessage());
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * 不用安装列表去获取信息来检验packagename是否存在。
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        // Looks up only the named package with getApplicationInfo rather than scanning the
        // installed list; a missing package or any other exception gives false.
        try {
            ApplicationInfo info = null;
            try {
                info = context.getPackageManager().getApplicationInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            if (info != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPackageInfoAvailable(Context context, String packagename) {
        boolean result = false;
        try {
            PackageInfo info = null;
            try {
                // Same check through getPackageInfo with GET_META_DATA; the result is true only
                // when a non-null PackageInfo comes back.
                info = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Deprecated
    public static boolean checkDisabled(Context context) {
        // Always reports not disabled; kept only so existing callers still compile.
        return false;
    }

    @Deprecated
    public static void ignoreSetting(String packageName, boolean isDelete) {
    }

    /**
     * 安装apk
     *
     * @param filepath apk的下载路径
     */
    public static boolean installApk(Context context, String filepath) {
        // Null context or path returns false before touching the file system.
        if (null == context || filepath == null) {
            return false;
        }
        try {
            File apkFile = new File(filepath);
            if (!apkFile.exists()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type routes the file to the package installer; FileIntentUtils builds
            // the data URI for apkFile.
            FileIntentUtils.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, true);
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True means the installer screen was started, not that installation finished.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static void launchAppQuietly(Context context, String packageName) {
        // Blank or uninstalled names return without doing anything; on an exception the start is
        // retried once outside the try, so a second failure reaches the caller.
        try {
            if (StringUtils.isNull(packageName)) {
                return;
            }
            if (!isPackageInstalled(context, packageName)) {
                return;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        }
    }


    public static boolean launchApp(Context context, String packageName) {
        // False only for a blank or uninstalled name; otherwise true, including when the first
        // start threw and the retry in the catch succeeded. If the retry throws, the exception
        // reaches the caller.
        try {
            if (StringUtils.isNull(packageName)) {
                return false;
            }
            if (!isPackageInstalled(context, packageName)) {
                return false;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        }
        return true;
    }

    @Deprecated
    public static boolean isAppProcessRunning(Context mContext, String packageName) throws Throwable {
        // The "activity" service is fetched by handing a closure to AspectjUtil.location; the real
        // getSystemService call is made in getSystemServiceInternal when the closure is run.
        ActivityManager manager = (ActivityManager) AspectjUtil.aspectOf().location(new PackageSystemServiceClosure(new Object[]{mContext, "activity", Factory.makeJP(joinPoint, null, mContext, "activity")}).linkClosureAndJoinPoint(16));
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Exact name match, so a secondary process such as "pkg:remote" does not count as the
            // package running.
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSeeyouApp(Context context) {
        // Also works on the fallback PackageInfo, because getPackageInfo2 sets packageName there.
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.packageName.equals(SEEYOU_PACKAGE);
    }

    public static boolean isYunqiApp(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.packageName.equals(YUNQI_PACKAGE);
    }

    /**
     * Target of PackageSystemServiceClosure.run: a plain Context.getSystemService lookup.
     */
    static final Object getSystemServiceInternal(Context context, String str, JoinPoint joinPoint2) {
        return context.getSystemService(str);
    }
}
