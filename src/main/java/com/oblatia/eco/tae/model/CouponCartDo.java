package com.oblatia.eco.tae.model;

import java.util.List;

/**
 * The shop's answer for a Taobao cart: the cart's goods that have a coupon, the counts of the
 * coupon cart's head, and the record of the goods removed from the cart.
 */
public class CouponCartDo {
    public List<EconomyCartItemDo> shop_counp_info;
    /** Coupons found, the cash back and the money saved. */
    public String coupon_no;
    public String return_value;
    public String coupon_value;
    public RecoveryInfo recovery_info;

    /** The removed goods' record: whether there is one, and the page that lists it. */
    public static class RecoveryInfo {
        public boolean is_recovery;
        public String recovery_redirect_url;
    }
}
