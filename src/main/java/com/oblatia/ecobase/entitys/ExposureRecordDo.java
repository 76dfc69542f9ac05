package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * One shown item of a shop list, for the exposure statistics: the list's key and the item's id.
 */
public class ExposureRecordDo implements Serializable {
    public String key;
    public String item_id;
    /** The ids an exposure of an ad, a banner or a category carries. */
    public String ad_id;
    public String banner_id;
    public String functional_category_id;
    /** The ids an exposure of a brand special's head picture or coupon carries. */
    public String top_pic_id;
    public String coupons_id;
    /** The brand area a coupon tab page's exposure is counted under. */
    public String brand_area_id;

    public static ExposureRecordDo get(String key, String itemId) {
        ExposureRecordDo record = new ExposureRecordDo();
        record.key = key;
        record.item_id = itemId;
        return record;
    }
}
