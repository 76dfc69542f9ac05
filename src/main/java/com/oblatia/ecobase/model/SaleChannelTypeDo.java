package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A channel of the shop home (its tab): id, type, name and the link that opens it; isSign marks
 * the sign-in channel.
 */
public class SaleChannelTypeDo implements Serializable {
    public long id;
    public long channel_type;
    public String channel_name;
    public String redirect_url;
    public boolean isSign;
}
