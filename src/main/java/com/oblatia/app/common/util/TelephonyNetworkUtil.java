/*
 * Reads network and carrier details, routing each system call through an aspect. Each query builds
 * a join point from a static part prepared at class load, packs its arguments into a closure and
 * passes that closure to the aspect. The closure's run calls back into a plain method here that
 * makes the real call. Network type and subscriber ID use two layers: an outer closure calls a
 * Global method, which wraps an inner closure for the aspect again.
 */
package com.oblatia.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 网络与运营商信息工具，系统服务调用经由切面转发
 */
@Deprecated
public class TelephonyNetworkUtil {
    /**
     * These call descriptions are filled once by the static initializer and reused by each join
     * point built below.
     */
    private static JoinPoint.StaticPart telephonyServiceCallPart = null;
    private static JoinPoint.StaticPart networkTypeCallPart = null;
    private static JoinPoint.StaticPart connectivityServiceCallPart = null;
    private static JoinPoint.StaticPart phoneServiceCallPart = null;
    private static JoinPoint.StaticPart subscriberIdCallPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DownloadUtils.java", TelephonyNetworkUtil.class);
        // Three parts describe getSystemService on a context taking a String, and two describe
        // TelephonyManager getters; each part serves exactly one call site in this class.
        telephonyServiceCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 27);
        networkTypeCallPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "getNetworkType", "android.telephony.TelephonyManager", "", "", "", "int"),
                28);
        connectivityServiceCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 72);
        phoneServiceCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 81);
        subscriberIdCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSubscriberId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 84);
    }

    /**
     * Reached from the outer network-type closure; it wraps an inner closure that makes the real
     * getNetworkType call and unboxes the aspect's object result to int.
     */
    static final int getNetworkTypeGlobal(TelephonyManager manager, JoinPoint joinPoint) {
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {manager, joinPoint};
        return Conversions.intValue(util.handleGlobalGetDeviceInfo(new NetworkTypeClosure(state).linkClosureAndJoinPoint(16)));
    }

    /**
     * Same layering for the subscriber ID, with the aspect's result cast to String.
     */
    static final String getSubscriberIdGlobal(TelephonyManager manager, JoinPoint joinPoint) {
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {manager, joinPoint};
        return (String) util.handleGlobalGetDeviceInfo(new SubscriberIdClosure(state).linkClosureAndJoinPoint(16));
    }

    /**
     * Run by TelephonyServiceClosure; the join point argument is unused.
     */
    static final Object getTelephonyServiceAdvice(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // 3G/4G等较快的移动网络返回true
    private static boolean isCellularNetwork(Context context) throws Throwable {
        // Records a getSystemService call on the context with argument "phone"; the this slot is
        // null because the method is static.
        JoinPoint serviceJoinPoint = Factory.makeJP(telephonyServiceCallPart, null, context, "phone");
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {context, "phone", serviceJoinPoint};
        TelephonyManager manager = (TelephonyManager) util.location(new TelephonyServiceClosure(state).linkClosureAndJoinPoint(16));
        JoinPoint networkTypeJoinPoint = Factory.makeJP(networkTypeCallPart, null, manager);
        AspectjUtil interceptor = AspectjUtil.aspectOf();
        Object[] networkTypeState = {manager, networkTypeJoinPoint};
        // UMTS, EVDO 0, A and B, HSDPA, HSUPA, HSPA, HSPAP, LTE and EHRPD give true. GPRS, EDGE,
        // CDMA, 1xRTT, iDEN, unknown and any other code give false. Example: LTE gives true, EDGE
        // false.
        switch (Conversions.intValue(interceptor.handleGlobalGetDeviceInfo(new NetworkTypeGlobalClosure(networkTypeState).linkClosureAndJoinPoint(16)))) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Run by the inner network-type closure; this is the only place that reads the manager
     * directly.
     */
    static final int getNetworkTypeAdvice(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getNetworkType();
    }

    /**
     * Fetches the connectivity service through the aspect and checks whether the active network is
     * Wi-Fi; any throwable is rethrown unchanged.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            JoinPoint serviceJoinPoint = Factory.makeJP(connectivityServiceCallPart, null, context, "connectivity");
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {context, "connectivity", serviceJoinPoint};
            NetworkInfo networkInfo = ((ConnectivityManager) util.location(new ConnectivityServiceClosure(state).linkClosureAndJoinPoint(16)))
                    .getActiveNetworkInfo();
            // No active network gives false.
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable thrown) {
            // Writing throw here lets the compiler see that the catch block ends; the helper
            // itself never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    static final Object getConnectivityServiceAdvice(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Throwable is declared because the service lookup sits outside the try, so failures there
     * reach the caller.
     */
    public static String getCarrierName(Context context)
            throws Throwable {
        JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceCallPart, null, context, "phone");
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {context, "phone", serviceJoinPoint};
        TelephonyManager manager = (TelephonyManager) util.location(new PhoneServiceClosure(state).linkClosureAndJoinPoint(16));
        String carrierName = "";
        try {
            JoinPoint subscriberJoinPoint = Factory.makeJP(subscriberIdCallPart, null, manager);
            AspectjUtil interceptor = AspectjUtil.aspectOf();
            Object[] subscriberState = {manager, subscriberJoinPoint};
            String subsId = (String) interceptor.handleGlobalGetDeviceInfo(new SubscriberIdGlobalClosure(subscriberState).linkClosureAndJoinPoint(16));
            // A null ID gives a fixed placeholder string, unlike the empty string used for
            // unmatched prefixes.
            if(subsId == null){
                return "未知";
            }

            // Prefixes are tested in this order, and "46000" and "46002" give the same name. An ID
            // such as "460015..." gets the third branch's name. Any other prefix, or a printed
            // exception, leaves the empty string.
            if (subsId.startsWith("46000"))
                carrierName = "中国移动";
            else if (subsId.startsWith("46002"))
                carrierName = "中国移动";
            else if (subsId.startsWith("46001"))
                carrierName = "中国联通";
            else if (subsId.startsWith("46003"))
                carrierName = "中国电信";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrierName;
    }

    static final Object getPhoneServiceAdvice(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Run by the inner subscriber ID closure; the join point argument is unused.
     */
    static final String getSubscriberIdAdvice(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getSubscriberId();
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so a checked
        // Throwable is thrown as is with no throws clause.
        throw (T) thrown;
    }
}
