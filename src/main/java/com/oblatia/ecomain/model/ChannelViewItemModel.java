package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

/**
 * A row of the product page's list: item_type 1 or 2 a section title, 3 a detail picture (pic), 4 a
 * goods in two columns (item); position is its index in the list.
 */
public class ChannelViewItemModel {
    public int position;
    public int item_type;
    public String title;
    public String pic;
    public ChannelBrandItemDo item;
    /** A favourites row checked in the favourites page's edit mode. */
    public boolean isSelected;
}
