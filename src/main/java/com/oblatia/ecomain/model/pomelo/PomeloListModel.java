package com.oblatia.ecomain.model.pomelo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the discover feed (or of the footprints): its goods, the texts of its pull-refresh
 * tip, of its refresh row and of its end, where the refresh row goes, and the page's title.
 */
public class PomeloListModel implements Serializable {
    public List<PomeloItemModel> you_data_list;
    public String refresh_top_str;
    public String refresh_bottom_str;
    public int item_index;
    public String default_bottom_text;
    public String title;
}
