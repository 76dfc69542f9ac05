/*
 * Identifies the device maker by substring matching on Build.MANUFACTURER after lowercasing, and
 * tells whether the API level lays windows out of a display cutout. Each check reads Build afresh
 * and holds no state, so it can be called at any time.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.os.Build;

public class DeviceUtils2 {
    /**
     * Matching uses contains, not equals, so any manufacturer string that holds one of these
     * lowercase constants anywhere matches; "360" matches any value containing those three digits.
     */
    private static String MANUFACTURER_XIAOMI = "xiaomi";
    private static String MANUFACTURER_HUAWEI = "huawei";
    private static String MANUFACTURER_MEIZU = "meizu";
    private static String MANUFACTURER_OPPO = "oppo";
    private static String MANUFACTURER_SAMSUNG = "samsung";
    private static String MANUFACTURER_VIVO = "vivo";
    private static String MANUFACTURER_QIKU = "qiku";
    private static String MANUFACTURER_360 = "360";
    private static String MANUFACTURER_ZTE = "zte";
    private static String MANUFACTURER_LENOVO = "lenovo";

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().toLowerCase().contains(MANUFACTURER_XIAOMI);
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_HUAWEI);
    }

    /**
     * True when either constant appears, so both maker names share one branch.
     */
    public static boolean is360OrQiku() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_360) || Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_QIKU);
    }

    public static boolean isZte() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_ZTE);
    }

    public static boolean isLenovo() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_LENOVO);
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_MEIZU);
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_OPPO);
    }

    public static boolean isSamsung() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_SAMSUNG);
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.toLowerCase().contains(MANUFACTURER_VIVO);
    }

    /**
     * Whether a notch screen's page pads its controls away from the notch (Android P and later lay
     * the window out of the cutout) rather than moving them by the notch's height.
     */
    public static boolean useNotchPadding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
