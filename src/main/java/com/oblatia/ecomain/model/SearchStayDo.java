package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The goods found for the copied text, as the search pop-up sheet shows them: how many it shows, its head
 * (icon and text) and the texts of its last row (more goods, or no more).
 */
public class SearchStayDo implements Serializable {
    public int display_item_num;
    public SearchResultModel.ItemData item_data;
    public String search_more_str;
    public String has_not_more_str;
    public String recommend_top_prefix_img;
    public String recommend_top_str;
}
