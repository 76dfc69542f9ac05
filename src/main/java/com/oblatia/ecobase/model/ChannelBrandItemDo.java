package com.oblatia.ecobase.model;

import com.oblatia.ecobase.data.SignEntryModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One row of a shop channel's list: a goods card (its prices, tags, count-down and link), a brand
 * special with its goods, or a row the page puts in itself (the section, the sign-in entry, the
 * "you may like" market, the footer); viewType picks its layout.
 */
public class ChannelBrandItemDo implements Serializable {
    public long id;
    public String item_id;
    public long brand_area_id;
    public String name;
    public String sub_name;
    public String picture;
    public String adv_picture;
    public String new_brand_picture;
    public String picture_tag;
    public String redirect_url;
    public String vip_price;
    public String vip_price_writing;
    public String original_price;
    public String original_price_writing;
    public String price_text;
    public String price_btn;
    public String purchase_btn;
    public String btn_text;
    public String promotion_lab;
    public String promotion_tag;
    public String promotion_image;
    public String promotion_name;
    public int promotion_type;
    public List<String> promotion_text_arr;
    public List<ItemTagsDo> promotion_voarr;
    public List<String> one_style_promotion_tag_arr;
    public List<String> two_style_promotion_tag_arr;
    public int style_type;
    public int shop_type;
    public int title_tag;
    public String sub_title_tag;
    public int sttag_type;
    public String sttag_text;
    public int timer_type;
    public int down_count;
    public String item_count_msg;
    public String item_text;
    public String main_title;
    public String sub_title;
    public String sub_title_icon;
    public List<TaeChildItemModel> sub_item_list;
    public Map<String, Object> bi_data;
    /** A favourite's state: 0 still on sale, else gone from the shelf. */
    public int status;

    /** The rows the page adds itself. */
    public int viewType;
    public String history_descript;
    public String history_icon;
    public String footerStr;
    public String footerUrl;
    public boolean isItemEnd;
    public int scrollPos;
    public int listPosition;
    public boolean needPatched;
    public boolean isPatchedGood;
    public boolean hasInserted;
    public int exposureTimes;
    public SignEntryModel signEntryModel;
    public YouFindMarketModel youFindMarketModel;

    public boolean iSactive() {
        return status == 0;
    }

    /** Lets the list insert its section row again. */
    public void emptySection() {
        viewType = 0;
    }
}
