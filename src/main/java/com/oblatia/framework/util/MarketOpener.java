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

public class MarketOpener {
    /**
     * Static description of the getInstalledPackages call site, used when filterInstalledMarkets
     * builds its join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarketUtils.java", MarketOpener.class);
        // Describes a method call to PackageManager.getInstalledPackages(int) that returns a List.
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getInstalledPackages", "android.content.pm.PackageManager", "int", "arg0", "", "java.util.List"), 68);
    }

    public static ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> marketPackages = new ArrayList();
        if (context == null) {
            return marketPackages;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 return every matching activity with no extra data.
        List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        // No matching activities gives an empty list, never null.
        if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
            return marketPackages;
        }
        int size = queryIntentActivities.size();
        for (int i = 0; i < size; i++) {
            String packageName;
            try {
                ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                // An entry without activityInfo throws here, becomes "" and is dropped by the
                // empty check below.
                packageName = resolveInfo.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                packageName = "";
            }
            if (!TextUtils.isEmpty(packageName)) {
                // A package with several matching activities is added once per activity; the list
                // is not deduplicated.
                marketPackages.add(packageName);
            }
        }
        return marketPackages;
    }

    @Deprecated
    public static ArrayList<String> filterInstalledMarkets(Context context, ArrayList<String> marketPackages) throws Throwable {
        ArrayList<String> installedMarkets = new ArrayList();
        // Null or empty input gives an empty list.
        if (context == null || marketPackages == null || marketPackages.size() == 0) {
            return installedMarkets;
        }
        PackageManager packageManager = context.getPackageManager();
        // The join point records the PackageManager as target and the flag 0 as its argument; the
        // closure state repeats them so run can make the same call.
        JoinPoint installedPackagesJoinPoint = Factory.makeJP(joinPoint, null, packageManager, Conversions.intObject(0));
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] closureState = {packageManager, Conversions.intObject(0), installedPackagesJoinPoint};
        List<PackageInfo> installedPackages = (List<PackageInfo>) aspectjUtil.handleGlobalGetInstalledPackages(new InstalledPackagesClosure(closureState).linkClosureAndJoinPoint(16));
        int installedCount = installedPackages.size();
        int marketCount = marketPackages.size();
        // Output keeps marketPackages order. Example: markets [a, b] and installed [b, c] give
        // [b]; the break stops at the first installed match for each market.
        for (int i = 0; i < marketCount; i++) {
            for (int j = 0; j < installedCount; j++) {
                String installedPackageName = "";
                String marketPackage = marketPackages.get(i);
                try {
                    PackageInfo packageInfo = installedPackages.get(j);
                    // A PackageInfo without applicationInfo leaves the name "", which never
                    // matches.
                    installedPackageName = packageInfo.applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(installedPackageName) && installedPackageName.equals(marketPackage)) {
                    installedMarkets.add(installedPackageName);
                    break;
                }
            }
        }
        return installedMarkets;
    }

    /**
     * Target of InstalledPackagesClosure.run.
     */
    static final List queryInstalledPackages(PackageManager packageManager, int flags, JoinPoint joinPoint2) {
        return packageManager.getInstalledPackages(flags);
    }

    public static void openMarketDetail(Context context, String appId) {
        // appId is concatenated into the URI as given.
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // setFlags replaces any flags already on the intent, leaving only NEW_TASK so a
        // non-Activity context can start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to open market links, the failure is only logged.
            e.printStackTrace();
        }
    }

    public static Intent buildMarketIntent(Context context, String appId, String marketPackage) {
        Intent intent = null;
        try {
            // A null or empty appId gives null rather than an intent.
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            Uri uri = Uri.parse("market://details?id=" + appId);
            intent = new Intent("android.intent.action.VIEW", uri);
            // With no marketPackage set, any app that handles market URIs may resolve the intent.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns whatever intent had been built when the exception was thrown, which may be
            // null.
            return intent;
        }
    }
}
