package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.HeadPicModel;

import java.io.Serializable;
import java.util.List;

/**
 * A brand special (brand area) as the shop's server gives it: its name, head pictures, tag and
 * description, its sale times (seconds) with the server's time now, the style of its goods list
 * (1 one column, else two), the next brand area, and its coupon tabs (one goods page each).
 */
public class SpecialGoodsModel implements Serializable {
    public long brand_area_id;
    public String brand_area_name;
    public String brand_area_description;
    public String top_tag;
    public List<List<HeadPicModel>> multiple_banner_list;
    public long brand_area_start_time;
    public long brand_area_end_time;
    public long now_time;
    public boolean is_timer;
    public int list_style;
    public long next_brand_area_id;
    public boolean is_hide_tab;
    public List<CouponTabModel> coupon_tabs;
    public List<HeadPicModel> banner_list;
    public String next_brand_area_redirect_url;
    public String brand_area_bg_image;
    public String brand_area_bg_color;
    public String brand_area_title_bg_color;
    public String brand_area_title_color;
    public String brand_area_timer_image;
    public String brand_area_timer_bg_color;
    public String brand_area_tab_bg_color;
    public String brand_area_tab_font_color;
    public String brand_area_tab_font_active_color;
    public String brand_area_tab_icon_url;
    public int default_style;
    public int one_style;
    public int two_style;
    public int tab_show_style;
}
