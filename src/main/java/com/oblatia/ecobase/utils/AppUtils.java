package com.oblatia.ecobase.utils;

/**
 * The shop's page style as the shop's server last sent it (kept in CacheUtils).
 */
public class AppUtils {

    /** The highlighted hot words get the "meet" style's background. */
    public static boolean isStyleEnabled() {
        return CacheUtils.getInstance().getBoolean("is_meet_style", false);
    }

    /** The results' third sort is by the price after coupons instead of by price. */
    public static boolean isCouponMode() {
        return CacheUtils.getInstance().getBoolean("is_coupon_mode", false);
    }
}
