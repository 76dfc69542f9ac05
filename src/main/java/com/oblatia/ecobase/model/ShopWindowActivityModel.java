package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * One activity of a shop window: its picture, titles and link, and its countdown ("seconds-..."),
 * when it has one.
 */
public class ShopWindowActivityModel implements Serializable {
    public String id;
    public String title;
    public String sub_title;
    public String picture_url;
    public String redirect_url;
    public String timer;
}
