package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of search results: the goods rows with the list styles the server offers, whether
 * more pages follow, and the line above the list.
 */
public class SearchResultModel implements Serializable {
    public ItemData item_data;
    public SearchResultTBModel header;

    public static class ItemData implements Serializable {
        public int one_style;
        public int two_style;
        public boolean has_more;
        public List<SearchResultItemModel> data;
    }

    /** A category the results can be filtered by (the search results' filter popup, PopView). */
    public static class CategoryModel implements Serializable {
        public long id;
        public String name;
    }
}
