/*
 * Root type of every home list entry: the view type is set once at construction and read back
 * through getViewType, and each subclass supplies its own item type.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

public abstract class HomeItem {
    public static final int TYPE_SUGGESTION = 46;
    public static final int TYPE_TEXT = 43;

    public static final int TYPE_CLICK = 54;
    public static final int TYPE_CLICK_ALT = 54;
    public static final int VIEW_TYPE_47 = 47;
    public static final int VIEW_TYPE_48 = 48;
    public static final int VIEW_TYPE_49 = 49;
    public static final int VIEW_TYPE_50 = 50;
    public static final int VIEW_TYPE_51 = 51;
    private int viewType;

    protected HomeItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Accepts only 0 through 42 inclusive, so 42 passes and 43 fails; none of the item-type
     * constants declared here fall in that range.
     */
    public static boolean isValidViewType(int viewType) {
        return viewType >= 0 && viewType <= 42;
    }

    public abstract int getItemType();

    public int getViewType() {
        return viewType;
    }
}
