/*
 * Pairs a list of MessageYouzijieItem with a boolean flag read through getHasMore. Both are stored
 * by reference as given, with no copying or null checks, and either can be replaced through its
 * setter.
 */
package com.oblatia.message.ui.msg.youzijie;

import com.oblatia.message.model.MessageYouzijieItem;

import java.util.List;

public class YouzijieListHolder {
    private List<MessageYouzijieItem> items;
    private boolean hasMore;

    public YouzijieListHolder(List<MessageYouzijieItem> items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }

    public List<MessageYouzijieItem> getItems() {
        return items;
    }

    public void setItems(List<MessageYouzijieItem> items) {
        this.items = items;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
