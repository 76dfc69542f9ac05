package com.oblatia.pregnancy.middleware.utils;

/**
 * Switches the hospital-bag (expectant package) screens set and its managers read: which screen
 * version is open (enabled, flag), whether its requests use the V2 endpoints (useV2Api), and the
 * alternate goods storage (alternateMode). All start off.
 */
public class GlobalFlags {
    public static boolean enabled;
    public static boolean flag;
    public static boolean useV2Api;
    public static boolean alternateMode;
}
