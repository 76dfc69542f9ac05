package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/** A page of a shop channel's list, with the channel's head texts. */
public class ChannelBrandListDo implements Serializable {
    public List<ChannelBrandItemDo> item_list;
    public boolean has_more;
    public int total;
    public int page;
    public String slogan_picture;
    public String top_text;
    public String history_descript;
    public String history_icon;
    /** The list's styles: one (1) or two (2) goods a row by default, whether the user may switch, and its footer. */
    public int list_style;
    public boolean list_style_switch;
    public int default_style;
    public String footer_picture;
    public String bottom_text;
}
