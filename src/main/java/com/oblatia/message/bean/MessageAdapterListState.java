/*
 * Pairs a page of message adapter models with a more-to-load flag. A null list becomes an empty
 * ArrayList, so items starts non-null.
 */
package com.oblatia.message.bean;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapterListState {
    public List<MessageAdapterModel> items;
    public boolean hasMore;

    public MessageAdapterListState(List<MessageAdapterModel> items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
        if (null == this.items) {
            this.items = new ArrayList<>();
        }
    }
}
