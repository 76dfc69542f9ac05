/*
 * Reads the active connection from ConnectivityManager and classifies it. getActiveNetworkInfo is
 * the single source for the availability checks, getNetworkType and getApnType, and it turns a
 * null context, a missing service or a thrown exception into null, which those callers read as no
 * network. A connected mobile link is graded by its subtype in mobileGeneration. SIM operator
 * lookups go through TelephonyManager instead and never touch the connection.
 */
package com.oblatia.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks. getNetworkType gives 0 for none, 1 for 2G, 2 for 3G, 3 for 4G and 4 for
 * wifi (the codes the callers switch on).
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;

    /**
     * The suppression skips the lint permission check. If the call throws at runtime, for instance
     * a SecurityException without the network-state permission, the catch returns null.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * isNetworkUnavailable and isNoNetwork are plain negations, so a null context reads as no
     * network.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isNoNetwork(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /**
     * Any connected type that is not wifi or ethernet counts as mobile. This includes a VPN or
     * Bluetooth link, because those also go through mobileGeneration and usually land in its
     * default branch.
     */
    public static boolean isMobileNetwork(Context context) {
        int type = getNetworkType(context);
        return type != TYPE_NONE && type != TYPE_WIFI;
    }

    public static boolean is2G(Context context) {
        return getNetworkType(context) == TYPE_2G;
    }

    public static boolean is3G(Context context) {
        return getNetworkType(context) == TYPE_3G;
    }

    public static boolean is4G(Context context) {
        return getNetworkType(context) == TYPE_4G;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Ethernet is folded into TYPE_WIFI, so isWifi is also true on a wired link.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        // Every other connected type is graded by its subtype. For example, an LTE subtype matches
        // no listed case and yields TYPE_4G (3).
        return mobileGeneration(info.getSubtype());
    }

    /**
     * Only the subtypes listed explicitly give TYPE_2G or TYPE_3G. Every other value returns
     * TYPE_4G, including NETWORK_TYPE_UNKNOWN.
     */
    static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            default:
                // LTE, NR and anything newer
                return TYPE_4G;
        }
    }

    /**
     * The lowercase label of getNetworkType; TYPE_NONE falls to the default branch.
     */
    public static String getNetworkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            case TYPE_4G:
                return "4g";
            default:
                return "none";
        }
    }

    /** The access point name of the mobile connection (e.g. cmnet), or the type name on wifi. */
    public static String getApnType(Context context) {
        // Unlike getNetworkType, this does not check isConnected, so a mobile connection that is
        // not connected can still report its extra info.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET;
        // Extra info is read only for non-wifi links. When it is null, or on wifi or ethernet,
        // getNetworkTypeName answers instead, which queries the connection a second time and may
        // then give "none".
        String extra = wifi ? null : info.getExtraInfo();
        return extra != null ? extra.toLowerCase() : getNetworkTypeName(context);
    }

    /** The SIM operator code (MCC+MNC), or "". */
    public static String getNetworkOperator(Context context) {
        // A null context throws inside the try and comes back as "", the same as a missing service
        // or an absent SIM.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** The carrier of the SIM, by its operator code; "" when there is no SIM or it is unknown. */
    public static String getOperatorName(Context context) {
        String op = getNetworkOperator(context);
        // getNetworkOperator returns "" rather than null, which matters because a switch on a null
        // String throws; "" falls to the default. Codes are matched as exact whole strings.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "";
        }
    }

    /**
     * The carrier's one-key sign-in token. Carrier sign-in is a service this build does not
     * reach, so there is never a token and callers fall back to the normal login.
     */
    public static String getToken(Context context) {
        return "";
    }
}
