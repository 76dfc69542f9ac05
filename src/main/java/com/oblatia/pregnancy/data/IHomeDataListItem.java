package com.oblatia.pregnancy.data;

/** A home feed item that a list row shows as an icon, a title and a line of content. */
public interface IHomeDataListItem {
    String getItemIcon();

    String getItemTitle();

    String getItemContent();
}
