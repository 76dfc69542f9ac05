/*
 * Static fields share the current path and ids as strings; subZeroAndDot trims trailing zeros from
 * a decimal string.
 */
package com.oblatia.framework.ui.webview;

public class EcoUtil {
    public static String mCurrentPath = "000000000000000000";
    public static String mCurrentActivityId = "0";
    public static String mCurrentBrandAreaId = "0";
    public static String mProductId = "0";

    public static String subZeroAndDot(String s) {
        // Example: "12.500" becomes "12.5", and "3.00" becomes "3"; "100" and ".50" stay as they
        // are, and null throws.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
