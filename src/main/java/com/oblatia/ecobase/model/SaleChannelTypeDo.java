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
    public String picture;
    public int picture_width;
    public int picture_height;
    public String top_picture;
    public String channel_name_color;
    public int style_type;
    public String encrypt;
    public int position;
    public boolean forceUpdate;

    /** The page the channel opens: 1 the shop home, 2 a channel, 3 the brands. */
    public int getChannelPageType() {
        return (int) channel_type;
    }
}
