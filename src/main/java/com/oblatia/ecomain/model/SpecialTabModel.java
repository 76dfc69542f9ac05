package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.TaeChildItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a brand special's goods: the page number and whether more follow; with the brand
 * special's goods tabs (each goods names its tab by brand_area_tab_id) and its main goods.
 */
public class SpecialTabModel implements Serializable {
    public int page;
    public boolean has_more;
    public List<TaeChildItemModel> item_list;
    public List<TabTagModel> brand_area_tab_list;
    public TaeChildItemModel main_item;

    /**
     * A goods tab: its id (-1 the "all" tab, which shows item_show_num goods, every one when
     * negative), its name, its title's picture and its list style (empty or 0 the page's, 1 one
     * column, else two).
     */
    public static class TabTagModel implements Serializable {
        public int id;
        public String name;
        public int item_show_num;
        public String title_image;
        public String brand_list_style_type;
    }
}
