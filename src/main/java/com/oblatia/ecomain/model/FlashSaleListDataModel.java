package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a flash sale session's goods (FlashSaleGoodsListFragment): the page, whether more come,
 * and the goods.
 */
public class FlashSaleListDataModel implements Serializable {
    public int page;
    public boolean has_more;
    public List<FlashSaleItem> item_list;

    /** A goods of the session: what it shows, how many are offered and ordered, and its link. */
    public static class FlashSaleItem implements Serializable {
        public long brand_area_id;
        public String name;
        public String sub_name;
        public String picture;
        public String vip_price;
        public String original_price;
        public String btn_name;
        public String redirect_url;
        public int total_count;
        public int order_count;
    }
}
