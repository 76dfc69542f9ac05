package com.oblatia.eco.tae.model;

import java.io.Serializable;

/**
 * A goods row of the shop's cart pages as GoodsDetailHelper shows it: its picture, title, price
 * with the text before it, and the action text.
 */
public class SheepHomeItemModel implements Serializable {
    public String name;
    public String picture;
    public String vip_price_writing;
    public float vip_price;
    public String action_str;
}
