package com.oblatia.ecomain.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.ecobase.model.HomeHotWordModel;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the search results: a goods card (its prices, tags and link), or a row the page puts
 * in itself (hot words, the end of the list); itemViewType picks its layout.
 */
public class SearchResultItemModel implements Serializable, MultiItemEntity {
    public long id;
    public long open_id;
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
    public String shop_icon;
    public String shop_name;
    public List<String> one_style_promotion_tag_arr;
    public List<String> two_style_promotion_tag_arr;
    public int style_type;
    public int itemViewType = 1002;
    /** A hot-word row: its group's index, its words and its title. */
    public int listPosition;
    public List<HomeHotWordModel.HotWordList> hotWordList;
    public String prompt_top;
    public String has_not_more_str;
    public String search_more_str;

    @Override
    public int getItemType() {
        return itemViewType;
    }
}
