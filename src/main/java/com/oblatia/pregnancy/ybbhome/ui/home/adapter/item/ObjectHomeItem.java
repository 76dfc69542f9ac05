/*
 * Home list entry holding one untyped data object plus its own item type; the layout view type is
 * what the base class stores as the view type.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

public class ObjectHomeItem extends BaseHomeItem {
    private final int itemType;
    private Object data;

    public ObjectHomeItem(Object data, int viewType, int layoutViewType) {
        super(layoutViewType);
        this.data = data;
        this.itemType = viewType;
    }

    public <T> T getData() {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
