package com.oblatia.eco.tae.model;

import com.oblatia.ecobase.model.ItemTagsDo;

import java.util.List;

/**
 * A recommended goods under the coupon cart ("guess you like"); prices come as text.
 */
public class CouponReceivedItemDo {
    public String num_iid;
    public String name;
    public String picture;
    public String redirect_url;
    public String vip_price;
    public String vip_price_writing;
    public String original_price;
    public String purchase_btn;
    public List<ItemTagsDo> two_style_promotion_tag_arr;
}
