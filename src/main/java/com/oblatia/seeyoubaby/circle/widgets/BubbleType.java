package com.oblatia.seeyoubaby.circle.widgets;

import com.oblatia.framework.app.AppContext;

/**
 * One row of the bubble menu (BubblePopupWindow): its title, by string id, and its icon. The title id is what the
 * menu's listener is told when the row is tapped.
 */
public class BubbleType {
    private final int titleId;
    private final int iconId;

    public BubbleType(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitleString() {
        return AppContext.getContext().getString(titleId);
    }
}
