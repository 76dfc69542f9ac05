package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.util.List;

/**
 * The user's favourites as the shop's server answers them: the goods kept (default_item_list, each
 * on sale or gone by its status), the goods recommended with them (rec_item_list) and, when nothing
 * is kept, the Taobao goods offered in their place (tbk_item_list).
 */
public class CollectionItemModel {
    public List<ChannelBrandItemDo> default_item_list;
    public List<ChannelBrandItemDo> rec_item_list;
    public List<ChannelBrandItemDo> tbk_item_list;
}
