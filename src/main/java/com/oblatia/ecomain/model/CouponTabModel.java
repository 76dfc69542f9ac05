package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A tab of a brand special: its title, the coupon category whose goods it lists, the coupons shown
 * over it and the text under them.
 */
public class CouponTabModel implements Serializable {
    public int coupon_category_id;
    public String title;
    public String bottom_title;
    public LinkedList<Coupon> coupon_list;

    /** A coupon of a tab: its amount and texts, picture, link and when it may be taken (seconds). */
    public static class Coupon implements Serializable {
        public long coupon_id;
        public String coupon_amount;
        public String title;
        public String sub_title;
        public String background_picture;
        public String redirect_url;
        public long coupon_start_at;
        public long coupon_end_at;
    }
}
