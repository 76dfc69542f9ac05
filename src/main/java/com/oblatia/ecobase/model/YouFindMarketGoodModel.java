package com.oblatia.ecobase.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A goods of the "you may like" market: its picture, the text on its corner and its link; its
 * list shows it in the one layout MarketYouFindGoodAdapter registers (111).
 */
public class YouFindMarketGoodModel implements Serializable, MultiItemEntity {
    public String pict_url;
    public String right_bottom_str;
    public String redirect_url;

    @Override
    public int getItemType() {
        return 111;
    }
}
