/*
 * Home list entry that carries only a click listener. The layout type given to the constructor
 * becomes the view type, while the item type is always the click constant.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

import android.view.View;

public class ClickHomeItem extends HomeItem {
    public final View.OnClickListener clickListener;

    public ClickHomeItem(int layoutType, View.OnClickListener listener) {
        super(layoutType);
        clickListener = listener;
    }

    @Override
    public int getItemType() {
        return TYPE_CLICK;
    }
}
