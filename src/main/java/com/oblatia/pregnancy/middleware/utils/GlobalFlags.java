package com.oblatia.pregnancy.middleware.utils;

/**
 * Switches the hospital-bag (expectant package) screens set and its managers read: enabled is on while the new bag
 * (expectantpackage_new) is the one open, and then the managers use the V2 endpoints (goods' detail, changes, the
 * user's own goods); alternateMode is the alternate goods storage. Both start off.
 */
public class GlobalFlags {
    public static boolean enabled;
    public static boolean alternateMode;
}
