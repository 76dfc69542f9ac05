package com.quavolix.news.model;

import java.io.Serializable;

/** The video of a video news item: its addresses (standard and high definition), size, length and cover. */
public class NewsDetailVideoModel implements Serializable {
    public String sd_url;
    public String hd_url;
    public String sd_size;
    public String time;
    public String thumb;
}
