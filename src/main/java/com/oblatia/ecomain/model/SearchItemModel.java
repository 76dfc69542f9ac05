package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The words the server suggests for what is typed in the search box.
 */
public class SearchItemModel implements Serializable {
    public List<ItemModel> items;

    public static class ItemModel implements Serializable {
        public String name;
    }
}
