package com.oblatia.ecomain.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of a second-level category (SecondaryClassificationFragment): the list and its styles
 * (default_style 1 a single column, else two; one_style and two_style the layouts of each).
 */
public class SecondClassifyModle implements Serializable {
    public int default_style;
    public int one_style;
    public int two_style;
    public List<SecondClassifyItemModel> item_list;

    /**
     * A goods card; itemViewType picks its layout (102 a single column, 1002 two). The page sorts
     * the cards by default_rank (the server's order), publish_time (newest first), sale_count (most
     * first) or vip_price.
     */
    public static class SecondClassifyItemModel implements Serializable, MultiItemEntity {
        public long id;
        public String item_id;
        public String name;
        public String picture;
        public String redirect_url;
        public String vip_price;
        public String vip_price_writing;
        public String original_price;
        public String original_price_writing;
        public String purchase_btn;
        public String promotion_lab;
        public List<String> one_style_promotion_tag_arr;
        public List<String> two_style_promotion_tag_arr;
        public int default_rank;
        public long publish_time;
        public int sale_count;
        public int itemViewType;

        @Override
        public int getItemType() {
            return itemViewType;
        }
    }
}
