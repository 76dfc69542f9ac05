package com.oblatia.eco.tae.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.ecobase.model.ItemTagsDo;

import java.util.List;

/**
 * A row of the coupon cart (EconomyCartAdapter): a goods of the Taobao cart with its coupon, or
 * one of the list's own rows (headers, empty states, a recommended goods), told apart by
 * itemViewType (EconomyCartAdapter.TYPE_*).
 */
public class EconomyCartItemDo extends SheepHomeItemModel implements MultiItemEntity {
    public int itemViewType;
    public String num_iid;
    public String item_id;
    public int type;
    public String redirect_url;
    public String shop_title;
    /** 1 a Taobao shop, else a Tmall one. */
    public int shop_type;
    public String coupon_str;
    public String coupon_amount_str;
    public float original_price;
    public String purchase_btn;
    public List<ItemTagsDo> one_style_promotion_tag_arr;
    /** The row shows its shop's name (the first row of the shop's run). */
    public boolean showShop = true;
    /** The row ends its shop's run (rounded bottom, no divider). */
    public boolean showBottomRound = true;

    @Override
    public int getItemType() {
        return itemViewType;
    }
}
