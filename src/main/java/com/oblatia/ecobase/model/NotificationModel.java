package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A goods notification of the shop home (ISaleHomeBStyleView.updataNotification, shown by
 * NotificationUtils): the goods, its prices and picture, the link it opens, and its promotion tag
 * (1 flash sale, 2 hot deal).
 */
public class NotificationModel implements Serializable {
    public long id;
    public String name;
    public String recommend_text;
    public String vip_price;
    public String original_price;
    public String image;
    public String redirect_url;
    public int promotion_type;

    /** The id the notification's tap hands back (NotificationUtils.AUTO_NOTIFY_ID_KEY). */
    public long getNotifyId() {
        return id;
    }
}
