/*
 * Home list entry with public, mutable title, subtitle, footnote and click-listener fields. The
 * layout type given becomes the view type, and the item type is always the text constant.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

import android.view.View;

public class TextHomeItem extends HomeItem {
    public String title;
    public String subtitle;
    public String footnote;
    public View.OnClickListener clickListener;

    public TextHomeItem(String title, String subtitle, String footnote, int layoutType,
                        View.OnClickListener clickListener) {
        super(layoutType);
        this.title = title;
        this.subtitle = subtitle;
        this.footnote = footnote;

        this.clickListener = clickListener;
    }

    public TextHomeItem(String title, String subtitle, String footnote, int layoutType) {
        // Delegates to the full constructor with a null listener.
        this(title, subtitle, footnote, layoutType, null);
    }

    @Override
    public int getItemType() {
        return TYPE_TEXT;
    }
}
