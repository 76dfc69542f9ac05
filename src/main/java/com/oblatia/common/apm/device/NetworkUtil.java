/*
 * Reads device network facts: the first non-loopback address of an interface that is up, a coarse
 * network class, whether the active network is wifi, a data-connectivity check and the SIM
 * operator name. Each platform call is routed through AspectJ around advice: a JoinPoint is built
 * from a static part that initJoinPoints prepares, the call's arguments are packed into a closure,
 * and the advice returns the value; when a closure runs, it calls the matching package-private
 * method below, which makes the real call. Telephony reads pass through two layers of advice: a
 * wrapper closure calls a query method, which hands an inner closure to handleGlobalGetDeviceInfo.
 * cachedNetworkType is static state shared by every getNetworkType call.
 */
package com.oblatia.common.apm.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
    /**
     * Used as the LTE case label in getNetworkType, where it maps to category 4.
     */
    public final static int lteNetworkType = 13;
    /**
     * Each static part describes one call site, giving the kind, the declaring type, the method
     * name and the parameter and return types, and is handed to Factory.makeJP to build the
     * runtime join point the advice receives; all of them stay null until initJoinPoints runs.
     */
    private static JoinPoint.StaticPart phoneServiceCall = null;
    private static JoinPoint.StaticPart networkTypeCall = null;
    private static JoinPoint.StaticPart connectivityServiceCall = null;
    private static JoinPoint.StaticPart connectivityServiceCheckCall = null;
    private static JoinPoint.StaticPart phoneServiceCheckCall = null;
    private static JoinPoint.StaticPart dataStateCall = null;
    private static JoinPoint.StaticPart dataStateCheckCall = null;
    private static JoinPoint.StaticPart phoneServiceSimCall = null;
    private static JoinPoint.StaticPart simOperatorNameCall = null;
    /**
     * A value of 0 means no category is known yet, so getNetworkType queries again; any other
     * value is returned directly.
     */
    private static int cachedNetworkType;

    static {
        // This must run before any method calls Factory.makeJP, because that needs a non-null
        // static part; the static block runs it when the class is initialised.
        initJoinPoints();
        cachedNetworkType = 0;
    }

    /**
     * Wraps readNetworkType in a NetworkTypeClosure, passes it to handleGlobalGetDeviceInfo and
     * unboxes the advice's Object result with Conversions.intValue. NetworkTypeWrapperClosure
     * calls this method, so one network-type read goes through aroundTelephonyCall first and then
     * through this advice.
     */
    static final int queryNetworkType(TelephonyManager manager, JoinPoint jp) {
        return Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new NetworkTypeClosure(new Object[]{manager, jp}).linkClosureAndJoinPoint(16)));
    }

    /**
     * This is the same two-layer pattern as queryNetworkType, with DataStateClosure and
     * readDataState as the inner call; DataStateWrapperClosure reaches it.
     */
    static final int queryDataState(TelephonyManager manager, JoinPoint jp) {
        return Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DataStateClosure(new Object[]{manager, jp}).linkClosureAndJoinPoint(16)));
    }

    /**
     * This is the inner layer for the second data-state read in isMobileNetworkAvailable, and it
     * runs readDataStateCheck through its own closure.
     */
    static final int queryDataStateCheck(TelephonyManager manager, JoinPoint jp) {
        return Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DataStateCheckClosure(new Object[]{manager, jp}).linkClosureAndJoinPoint(16)));
    }

    /**
     * The advice's result is cast straight to String, so a null result from the advice is returned
     * as null.
     */
    static final String querySimOperatorName(TelephonyManager manager, JoinPoint jp) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new SimOperatorNameClosure(new Object[]{manager, jp}).linkClosureAndJoinPoint(16));
    }

    private static void initJoinPoints() {
        // The factory ties every static part to this class, so the advice can see where each call
        // comes from.
        Factory aspectFactory = new Factory("NetworkUtil.java", NetworkUtil.class);
        phoneServiceCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 71);
        networkTypeCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getNetworkType", "android.telephony.TelephonyManager", "", "", "", "int"), 83);

        connectivityServiceCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 128);
        connectivityServiceCheckCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 160);
        phoneServiceCheckCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 172);

        dataStateCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getDataState", "android.telephony.TelephonyManager", "", "", "", "int"), 180);
        dataStateCheckCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getDataState", "android.telephony.TelephonyManager", "", "", "", "int"), 180);

        phoneServiceSimCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 193);
        simOperatorNameCall = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getSimOperatorName", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 194);
    }

    /**
     * Walks the interfaces that are up and, within each, their addresses, skipping loopback, and
     * returns the first address of the requested family in enumeration order. The family is
     * decided by whether the text contains a colon.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                // Interfaces that are down are skipped entirely, even if they still list
                // addresses.
                if (!intf.isUp())
                    continue;
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String address = inetAddress.getHostAddress();

                        boolean isIPv4 = address.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return address;
                        } else {
                            if (!isIPv4) {
                                int index = address.indexOf('%');
                                // For an IPv6 address, the zone suffix after '%' is cut off and
                                // the rest is upper-cased, so "fe80::1%wlan0" becomes "FE80::1".
                                return index < 0 ? address.toUpperCase() : address.substring(0, index).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        // This is reached when no address of the requested family exists or when listing
        // interfaces throws SocketException.
        return null;
    }

    /**
     * @return 1 for wifi, 2/3/4 for 2G/3G/4G, 0 when unknown; non-zero results are cached
     */
    public static int getNetworkType(Context context) {
        try {
            // The shared field is read once into a local, so the check and the early return use
            // the same value.
            int cached = cachedNetworkType;
            if (cached != 0) {
                return cached;
            }
            try {
                // Wifi is checked first, so a wifi connection is reported as 1 even when a
                // cellular network is also present.
                if (isWifiConnected(context)) {
                    cachedNetworkType = 1;
                } else {
                    JoinPoint jp = Factory.makeJP(phoneServiceCall, null, context, "phone");
                    // The location advice receives the PhoneServiceClosure; if it runs it,
                    // getPhoneService returns context.getSystemService("phone").
                    TelephonyManager manager = (TelephonyManager) AspectjUtil.aspectOf().location(new PhoneServiceClosure(new Object[]{context, "phone", jp}).linkClosureAndJoinPoint(16));

                    jp = Factory.makeJP(networkTypeCall, null, manager);
                    // The path is aroundTelephonyCall, then NetworkTypeWrapperClosure, then
                    // queryNetworkType, then handleGlobalGetDeviceInfo, then NetworkTypeClosure,
                    // then readNetworkType. For example, NETWORK_TYPE_HSDPA becomes category 3.
                    int networkType = Conversions.intValue(AspectJFixAspect.getInstance().aroundTelephonyCall(new NetworkTypeWrapperClosure(new Object[]{manager, jp}).linkClosureAndJoinPoint(16)));
                    // GPRS, EDGE, CDMA map to 2G; UMTS, EVDO, HSDPA to 3G; LTE to 4G; anything else
                    // stays 0 and is queried again next call.
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            cachedNetworkType = 2;// 2G
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            cachedNetworkType = 3;// 3G
                            break;
                        case lteNetworkType:
                            cachedNetworkType = 4;// 4G
                            break;
                        default:
                            cachedNetworkType = 0;// unknown
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception leaves cachedNetworkType at whatever it held before, which is 0 on
                // this path because the early return handles non-zero values, and that value is
                // returned.
                e.printStackTrace();
            }

            return cachedNetworkType;
        } catch (Throwable throwable) {
            // Only a Throwable that is not an Exception, such as an Error, gets past the inner
            // catch to this point, and rethrow throws it unchanged.
            throw rethrow(throwable);
        }
    }

    public static boolean isWifiConnected(Context context) {
        try {
            // The connectivity service is looked up on the application context and not on the
            // context passed in.
            Context appContext = context.getApplicationContext();
            JoinPoint jp = Factory.makeJP(connectivityServiceCall, null, appContext, "connectivity");
            NetworkInfo info = ((ConnectivityManager) AspectjUtil.aspectOf().location(new ConnectivityServiceClosure(new Object[]{appContext, "connectivity", jp}).linkClosureAndJoinPoint(16))).getActiveNetworkInfo();
            if (info != null && info.getTypeName() != null) {
                // The active network's type name is compared with "WIFI" ignoring case; no active
                // network, or a null type name, gives false.
                return info.getTypeName().compareToIgnoreCase("WIFI") == 0;
            }
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * This delegates to isMobileNetworkAvailable and turns any Exception thrown there into false.
     */
    public static boolean hasNetworkConnection(Context context) {
        try {
            return isMobileNetworkAvailable(context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The checks run in this order: no connectivity manager, no active network or no telephony
     * manager returns false. Then the data state is read twice through separate closures and join
     * points, so the advice sees two separate calls. For example, a first read of 2 returns true,
     * and reads of 1 and then 1 return false.
     */
    private static boolean isMobileNetworkAvailable(Context context) {
        try {
            try {
                JoinPoint jp = Factory.makeJP(connectivityServiceCheckCall, null, context, "connectivity");
                ConnectivityManager manager = (ConnectivityManager) AspectjUtil.aspectOf().location(new ConnectivityCheckClosure(new Object[]{context, "connectivity", jp}).linkClosureAndJoinPoint(16));
                if (manager == null) {
                    return false;
                }
                if (manager.getActiveNetworkInfo() == null) {
                    return false;
                }

                jp = Factory.makeJP(phoneServiceCheckCall, null, context, "phone");
                // PhoneStateServiceClosure leads to getPhoneServiceForState, so this lookup gets a
                // join point and static part of its own, separate from the one getNetworkType
                // uses.
                TelephonyManager telephonyManager = (TelephonyManager) AspectjUtil.aspectOf().location(new PhoneStateServiceClosure(new Object[]{context, "phone", jp}).linkClosureAndJoinPoint(16));
                if (telephonyManager == null) {
                    return false;
                }

                // 2 is DATA_CONNECTED, 0 is DATA_DISCONNECTED
                jp = Factory.makeJP(dataStateCall, null, telephonyManager);
                if (Conversions.intValue(AspectJFixAspect.getInstance().aroundTelephonyCall(new DataStateWrapperClosure(new Object[]{telephonyManager, jp}).linkClosureAndJoinPoint(16))) == 2) {
                    return true;
                }

                jp = Factory.makeJP(dataStateCheckCall, null, telephonyManager);
                return Conversions.intValue(AspectJFixAspect.getInstance().aroundTelephonyCall(new DataStateCheckWrapperClosure(new Object[]{telephonyManager, jp}).linkClosureAndJoinPoint(16))) == 0;
            } catch (Exception e) {
                // Any Exception during the lookups or reads is reported as false, not propagated.
                return false;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A context.getSystemService("phone") lookup goes through location advice, then
     * getSimOperatorName goes through aroundTelephonyCall and SimOperatorWrapperClosure to
     * querySimOperatorName. The advice's result is returned as a String.
     */
    public static String getSimOperatorName(Context context) {
        try {
            JoinPoint jp = Factory.makeJP(phoneServiceSimCall, null, context, "phone");
            TelephonyManager tm = (TelephonyManager) AspectjUtil.aspectOf().location(new PhoneSimServiceClosure(new Object[]{context, "phone", jp}).linkClosureAndJoinPoint(16));
            jp = Factory.makeJP(simOperatorNameCall, null, tm);
            return (String) AspectJFixAspect.getInstance().aroundTelephonyCall(new SimOperatorWrapperClosure(new Object[]{tm, jp}).linkClosureAndJoinPoint(16));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The methods from here down are the innermost targets the closures call: each makes the real
     * platform call with the arguments the closure stored.
     */
    static final Object getPhoneService(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    /**
     * The outcome of getNetworkType depends on this raw TelephonyManager network-type code.
     */
    static final int readNetworkType(TelephonyManager manager, JoinPoint jp) {
        return manager.getNetworkType();
    }

    static final Object getConnectivityService(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    static final Object getConnectivityServiceForCheck(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    static final Object getPhoneServiceForState(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    /**
     * readDataState and readDataStateCheck make the same platform call; they are kept apart so
     * that each data-state read in isMobileNetworkAvailable has its own closure chain.
     */
    static final int readDataState(TelephonyManager manager, JoinPoint jp) {
        return manager.getDataState();
    }

    static final int readDataStateCheck(TelephonyManager manager, JoinPoint jp) {
        return manager.getDataState();
    }

    static final Object getPhoneServiceForSim(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    /**
     * The operator name returned here goes back through both advice layers to getSimOperatorName.
     */
    static final String readSimOperatorName(TelephonyManager manager, JoinPoint jp) {
        return manager.getSimOperatorName();
    }

    // Passes on throwables raised by the around advice without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so any Throwable, checked or
        // not, is thrown unchanged. The method never returns normally; its RuntimeException return
        // type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
