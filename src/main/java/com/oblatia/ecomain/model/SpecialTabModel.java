package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.TaeChildItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a brand special's goods: the page number and whether more follow.
 */
public class SpecialTabModel implements Serializable {
    public int page;
    public boolean has_more;
    public List<TaeChildItemModel> item_list;
}
