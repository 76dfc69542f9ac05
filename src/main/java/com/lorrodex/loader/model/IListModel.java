/*
 * Adds paged item loading to IModel, plus counters locating the last loaded page.
 */
package com.lorrodex.loader.model;

import java.util.List;

public interface IListModel<INFO, ITEM> extends IModel<INFO> {
    List<ITEM> loadItems(INFO info);

    void clear();

    void nextPage();

    boolean hasMore();

    int getLastLoadedCount();

    int getStartPosition();
}
