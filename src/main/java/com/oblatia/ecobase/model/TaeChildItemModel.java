package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One goods of a brand special or a special page (its prices, tags, count-down and link), or a
 * header row the page puts before a tab's goods; itemViewType picks its layout.
 */
public class TaeChildItemModel implements Serializable {
    public long id;
    public String item_id;
    public int brand_area_tab_id;
    public String name;
    public String picture;
    public String redirect_url;
    public String vip_price;
    public String vip_price_writing;
    public String original_price;
    public String original_price_writing;
    public String purchase_btn;
    public String promotion;
    public String promotion_lab;
    public String promotion_tag;
    public String promotion_image;
    public int promotion_type;
    public List<String> promotion_text_arr;
    public List<String> one_style_promotion_tag_arr;
    public List<String> two_style_promotion_tag_arr;
    public int shop_type;
    public int sttag_type;
    public int timer_type;
    public int down_count;
    public Map<String, Object> bi_data;
    public boolean is_header_title;
    public int itemViewType;
}
