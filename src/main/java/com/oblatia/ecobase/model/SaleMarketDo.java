package com.oblatia.ecobase.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.oblatia.eco.architect.entitys.BaseEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * The head of a shop home or channel (table sale_market, one row a channel type and channel): its
 * banners, categories, shop windows and web block as they came (jsonStr, read into the fields below
 * it), the slogan picture, the top texts of the home and the brands page, and the banner's mask.
 * refresh marks a head loaded by a pull to refresh.
 */
@Entity(tableName = "sale_market")
public class SaleMarketDo extends BaseEntity {
    public String slogan_picture;
    public String index_top_text;
    public String special_top_text;
    public String banner_mask_picture;
    public String jsonStr;
    public int channel_type;
    public int channel_id;
    public boolean refresh;

    @Ignore
    public List<SaleBannerDo> banner_list;
    @Ignore
    public List<SaleCategoryDO> category_list;
    @Ignore
    public LinkedList<ShopWindowModel> shop_window_list;
    @Ignore
    public SaleCustomPageDo custom_page;
}
