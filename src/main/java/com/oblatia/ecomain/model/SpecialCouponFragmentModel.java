package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * What a brand special's goods page is opened with: its tab, the brand area's times and list
 * style, the next brand area, and the page asked.
 */
public class SpecialCouponFragmentModel implements Serializable {
    public CouponTabModel couponTabModel;
    public long brand_area_id;
    public long next_brand_area_id;
    public long brand_area_start_time;
    public long brand_area_end_time;
    public long now_time;
    public boolean is_timer;
    public int list_style;
    public int page = 1;
    public boolean isRefresh;
}
