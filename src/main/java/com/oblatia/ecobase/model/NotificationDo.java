package com.oblatia.ecobase.model;

import java.io.Serializable;

/** A goods the shop notifies of by itself (AutoNotifyManager), as NotificationUtils shows it. */
public class NotificationDo implements Serializable {
    public long itemId;
    public String name;
    public String recommend_text;
    public String vip_price;
    public String original_price;
    public String image;
    public String redirect_url;
}
