package com.oblatia.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for finding app-market apps and building intents that open an app's market details page.
 */
public class MarketOpener {
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Must run before any call to filterInstalledMarkets, which builds its join point from
        // this static part.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarketUtils.java", MarketOpener.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getInstalledPackages", "android.content.pm.PackageManager", "int", "arg0", "", "java.util.List"), 68);
    }

    /**
     * Returns the package of every activity that handles MAIN with the APP_MARKET category.
     * Returns an empty list, never null, for a null context or no matches.
     */
    public static ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> arrayList = new ArrayList();
        if (context == null) {
            return arrayList;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager packageManager = context.getPackageManager();
        List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
            return arrayList;
        }
        // A package with several matching activities appears once per activity, so duplicates are
        // possible.
        int size = queryIntentActivities.size();
        for (int i = 0; i < size; i++) {
            String packageName;
            try {
                ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                packageName = resolveInfo.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                // An entry whose package can't be read is logged and skipped, so it doesn't end
                // the loop.
                packageName = "";
            }
            if (!TextUtils.isEmpty(packageName)) {
                arrayList.add(packageName);
            }
        }
        return arrayList;
    }

    @Deprecated
    public static ArrayList<String> filterInstalledMarkets(Context context, ArrayList<String> arrayList) throws Throwable {
        ArrayList<String> arrayList2 = new ArrayList();
        if (context == null || arrayList == null || arrayList.size() == 0) {
            return arrayList2;
        }
        PackageManager packageManager = context.getPackageManager();
        // The installed-package query is routed through AspectjUtil with a closure. State order
        // must stay manager, boxed flags 0, join point, because InstalledPackagesClosure reads it
        // by index.
        JoinPoint installedPackagesJoinPoint = Factory.makeJP(joinPoint, null, packageManager, Conversions.intObject(0));
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] closureState = {packageManager, Conversions.intObject(0), installedPackagesJoinPoint};
        List<PackageInfo> installedPackages = (List<PackageInfo>) aspectjUtil.handleGlobalGetInstalledPackages(new InstalledPackagesClosure(closureState).linkClosureAndJoinPoint(16));
        int size = installedPackages.size();
        int size2 = arrayList.size();
        for (int i = 0; i < size2; i++) {
            for (int i2 = 0; i2 < size; i2++) {
                String str = "";
                String str2 = arrayList.get(i);
                try {
                    PackageInfo packageInfo = installedPackages.get(i2);
                    str = packageInfo.applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(str) && str.equals(str2)) {
                    arrayList2.add(str);
                    // Stops at the first match, so each input entry is added at most once.
                    // Duplicates in the input stay duplicated.
                    break;
                }
            }
        }
        return arrayList2;
    }

    /**
     * Target of InstalledPackagesClosure; the join point argument is not used here.
     */
    static final List queryInstalledPackages(PackageManager packageManager, int flags, JoinPoint joinPoint2) {
        return packageManager.getInstalledPackages(flags);
    }

    /**
     * The id is not checked here, so a null or empty id still builds a URI. A missing market app
     * is only logged.
     */
    public static void openMarketDetail(Context context, String str) {
        Uri parse = Uri.parse("market://details?id=" + str);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty app id. A non-empty second argument limits the intent to that
     * market package.
     */
    public static Intent buildMarketIntent(Context context, String str, String str2) {
        Intent intent = null;
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            Uri parse = Uri.parse("market://details?id=" + str);
            intent = new Intent("android.intent.action.VIEW", parse);
            if (!TextUtils.isEmpty(str2)) {
                intent.setPackage(str2);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return intent;
        }
    }
}
