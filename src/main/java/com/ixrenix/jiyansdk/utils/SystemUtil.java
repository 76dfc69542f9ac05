/*
 * Reads the locale, OS version, model and brand directly, and reads the IMEI and IMSI through
 * AspectJ around closures. Each identifier read checks READ_PHONE_STATE, then builds a join point
 * from a static part prepared in the static initializer. It passes a closure to an aspect's
 * advice, first to get the telephony service and then, nested twice, to call getDeviceId or
 * getSubscriberId. The closure classes' run methods call back into the package-private static
 * methods here, which hold the plain platform calls, so renaming or changing the parameters of
 * those methods breaks the closures.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.Locale;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 系统及设备相关信息工具类
 */
public class SystemUtil {
    static {
        // Runs before any other static code of the class, so the join point static parts exist
        // before getIMEI or getIMSI is first called. The fields it fills are declared further down
        // without initializers; adding "= null" to them would reset them after this block runs.
        initJoinPoints();
    }

    /**
     * 获取当前系统语言
     */
    public static String getSystemLanguage() {
        // Returns only the default locale's language code, for example "zh" when the default
        // locale is Chinese, not the full tag.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统上的语言列表(Locale列表)
     *
     * @return 语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取当前系统的版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static JoinPoint.StaticPart getSystemServiceJoinPoint1;

    private static JoinPoint.StaticPart getDeviceIdJoinPoint;


    /**
     * Returns null without the permission or on any Exception, "" when the read yields null or
     * empty, and otherwise the identifier; Errors still propagate.
     */
    public static String getIMEI(Context context) throws Throwable {
        try {
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.READ_PHONE_STATE",
                            context.getPackageName()));

            if (permission) {
                // The join point records no this object, the context as target and
                // TELEPHONY_SERVICE as argument. Whatever the location advice returns is cast to
                // TelephonyManager, so any other type throws ClassCastException and ends in the
                // catch below.
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint1, null, context, Context.TELEPHONY_SERVICE);
                Object service = AspectjUtil.aspectOf().location(new SystemUtil$GetSystemServiceForImeiClosure(new Object[]{context, Context.TELEPHONY_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
                TelephonyManager tm = (TelephonyManager) service;
                JoinPoint deviceId = Factory.makeJP(getDeviceIdJoinPoint, null, tm);
                // Two advices wrap the read: aroundTelephonyCall runs this closure, whose run
                // calls getDeviceIdFromUtil, which hands a second closure to
                // handleGlobalGetDeviceInfo before getDeviceIdBody calls getDeviceId.
                String imei = (String) AspectJFixAspect.getInstance().aroundTelephonyCall(new SystemUtil$GetDeviceIdFromUtilClosure(new Object[]{tm, deviceId}).linkClosureAndJoinPoint(16));
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                } else {
                    return "";
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Original call behind the woven getSystemService join point in getIMEI
    static final Object getSystemServiceForImei(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // Original call behind the woven getDeviceId join point
    static final String getDeviceIdBody(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getDeviceId();
    }

    /**
     * Middle layer of the nesting, reached from GetDeviceIdFromUtilClosure; the join point it
     * receives is reused for the inner closure.
     */
    static final String getDeviceIdFromUtil(TelephonyManager manager, JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new SystemUtil$GetDeviceIdClosure(new Object[]{manager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    private static JoinPoint.StaticPart getSystemServiceJoinPoint2;

    private static JoinPoint.StaticPart getSubscriberIdJoinPoint;


    /**
     * Same flow and return rules as getIMEI, with its own static parts and closures, ending in
     * getSubscriberId.
     */
    public static String getIMSI(Context context) throws Throwable {
        try {
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.READ_PHONE_STATE",
                            context.getPackageName()));
            if (permission) {
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint2, null, context, Context.TELEPHONY_SERVICE);
                Object service = AspectjUtil.aspectOf().location(new SystemUtil$GetSystemServiceForImsiClosure(new Object[]{context, Context.TELEPHONY_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
                TelephonyManager tm = (TelephonyManager) service;
                JoinPoint subscriberId = Factory.makeJP(getSubscriberIdJoinPoint, null, tm);
                String imsi = (String) AspectJFixAspect.getInstance().aroundTelephonyCall(new SystemUtil$GetSubscriberIdFromUtilClosure(new Object[]{tm, subscriberId}).linkClosureAndJoinPoint(16));
                if (!TextUtils.isEmpty(imsi)) {
                    return imsi;
                } else {
                    return "";
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Original call behind the woven getSystemService join point in getIMSI
    static final Object getSystemServiceForImsi(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // Original call behind the woven getSubscriberId join point
    static final String getSubscriberIdBody(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getSubscriberId();
    }

    static final String getSubscriberIdFromUtil(TelephonyManager manager, JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new SystemUtil$GetSubscriberIdClosure(new Object[]{manager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    /**
     * Appends the carrier type to a fixed prefix with no separator, so "2" gives
     * "LOGIN_COUNT_CHECK2"; a null argument makes concat throw NullPointerException.
     */
    public static String getLoginCountCheckWithCarrier(String carrierType) {
        return "LOGIN_COUNT_CHECK".concat(carrierType);
    }


    private static void initJoinPoints() {
        // Each static part describes one call site: a method-call kind plus the signature of the
        // platform method being called. The IMEI and IMSI paths get separate getSystemService
        // parts even though their signatures match.
        Factory factory = new Factory("SystemUtil.java", SystemUtil.class);
        getSystemServiceJoinPoint1 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 70);
        getDeviceIdJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getDeviceId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 70);
        getSystemServiceJoinPoint2 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 89);
        getSubscriberIdJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSubscriberId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 89);
    }


}
