/*
 * Gathers device values for request headers and statistics. Screen sizes, dp conversion, Android
 * id and MAC come from DensityUtil, the carrier name comes from NetworkUtils, and the OS version
 * and user agent come from the platform. The only state it keeps is an install id in a private
 * preferences file, made on the first request. getPhoneOnlyKey chains the readers, falling back
 * from IMEI to MAC, then the Android id, and last that install id.
 */
package com.oblatia.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device values for request headers and statistics: ids, system version, user agent, screen.
 */
public class DeviceUtils {

    /**
     * Name of the private preferences file that holds the install id; renaming it or KEY_OPEN_UDID
     * makes every install create a new id.
     */
    private static final String PREFS = "sdk_device";
    private static final String KEY_OPEN_UDID = "open_udid";

    /**
     * The three dp methods here give the same result, all from DensityUtil.dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        // The property can be absent, so null becomes "" and callers need no null check.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public static String getAndroidId(Context context) {
        return DensityUtil.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DensityUtil.getMacAddress(context);
    }

    public static String getMac(Context context) {
        return DensityUtil.getMacAddress(context);
    }

    /** The IMEI when the app may read it, else "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            // A missing telephony service, a denied permission or any other exception all give "",
            // so callers get an empty string instead of an exception.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return getImei(context);
    }

    /** The carrier of the SIM, read from its operator code. */
    public static String getProvidersIMSI(Context context) {
        return NetworkUtils.getOperatorName(context);
    }

    /** An id of this install: made once, kept in the app's preferences. */
    public static synchronized String getOpenUdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_OPEN_UDID, null);
        // A new id is made only when none is stored; the method is synchronized so two threads
        // can't each store a different one.
        if (StringUtils.isEmpty(id)) {
            // A random UUID without its four hyphens, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the preferences object returns the new
            // value at once, so the next call reads the same id.
            sp.edit().putString(KEY_OPEN_UDID, id).apply();
        }
        return id;
    }

    /** The first of IMEI, MAC, Android id and the install id that is known. */
    public static String getPhoneOnlyKey(Context context) {
        String key = getImei(context);
        // Each fallback runs only while StringUtils.isNull reports the key so far as missing.
        if (StringUtils.isNull(key)) {
            key = getMacAddress(context);
        }
        if (StringUtils.isNull(key)) {
            key = getAndroidId(context);
        }
        if (StringUtils.isNull(key)) {
            key = getOpenUdid(context);
        }
        return key;
    }
}
