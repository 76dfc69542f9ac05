package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The scrolling notice over a shop page and where a tap on it leads.
 */
public class TaeTopNotifyModel implements Serializable {
    public String content;
    public String redirect_url;
    public int redirect_type;
    public int link_type;
    public String link_value;
    public int shop_type;
}
