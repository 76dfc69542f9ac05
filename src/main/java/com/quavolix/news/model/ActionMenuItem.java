package com.quavolix.news.model;

import android.view.View;

/**
 * An action of a news page's share sheet beside the share targets (review, collect, copy the link,
 * report, refresh, delete): its title and icon, the view the sheet made for it, and what a tap does.
 */
public abstract class ActionMenuItem {
    private final int title;
    private final int iconRes;
    private View itemView;

    public ActionMenuItem(int title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setView(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public void performClick(View view) {
        onItemClick(view);
    }

    public abstract void onItemClick(View itemView);
}
