package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * The special subject of the "you may like" market: its pictures, its goods, its link, and where
 * in the list it shows; status 1 before its button is tapped, 2 after.
 */
public class YouSpecialSubjectModel implements Serializable {
    public long id;
    public int status;
    public int position;
    public int showPosition;
    public String bg_pict_url;
    public String logo_pict_url;
    public String button_pict_url;
    public String clicked_button_pict_url;
    public String recommend_str;
    public String redirect_url;
    public List<YouFindMarketGoodModel> item_list;
}
