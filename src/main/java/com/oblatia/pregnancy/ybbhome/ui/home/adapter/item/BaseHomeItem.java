/*
 * Extends the home list item base with three per-row display settings that view holders read
 * during bind: a layout type, a divider-hidden flag and image options. The constructor's view type
 * goes straight to the base class. Each setting stays at its default (zero, false or null) until
 * its setter is called.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

import com.oblatia.sdk.common.image.ImageOptions;

public abstract class BaseHomeItem extends HomeItem {
    private int layoutType;
    private boolean dividerHidden;
    private ImageOptions imageConfig;

    public BaseHomeItem(int viewType) {
        super(viewType);
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isDividerHidden() {
        return dividerHidden;
    }

    public void setDividerHidden(boolean dividerHidden) {
        this.dividerHidden = dividerHidden;
    }

    public ImageOptions getImageConfig() {
        return imageConfig;
    }

    public void setImageConfig(ImageOptions imageConfig) {
        this.imageConfig = imageConfig;
    }
}
