package com.oblatia.ecomain.model.pomelo;

import java.io.Serializable;
import java.util.List;

/**
 * A goods of the discover feed: its id, title, price, sales text and link, the text of its video
 * page's button, and its pictures (the first one's video is its video).
 */
public class PomeloItemModel implements Serializable {
    public long num_iid;
    public String item_title;
    public String item_price;
    public String volume;
    public String default_video_text;
    public String item_redirect_url;
    public List<PictItemModel> pict_list;
}
