/*
 * Home list entry wrapping a list of home data objects. The constructor's view type is also stored
 * as the item type, and both getters return that one value.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

import android.support.annotation.NonNull;

import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

public class ListHomeItem extends HomeItem {
    @NonNull
    private List<? extends IHomeData> items;
    private int itemType;

    public ListHomeItem(@NonNull List<? extends IHomeData> items, int viewType) {
        super(viewType);
        // The caller's list is kept by reference, so later changes to it show through getItems.
        this.items = items;
        itemType = viewType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getViewType() {
        return itemType;
    }

    @NonNull
    public List<? extends IHomeData> getItems() {
        return items;
    }
}
