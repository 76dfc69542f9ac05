package com.oblatia.ecomain.ui.collect;

/**
 * What a favourites' goods row tells its list: its check turned on or off, a tap and a long press,
 * each with the row's position.
 */
public interface onSwipeListener {
    void onCheckChanged(boolean isShow, int position);

    void onItemClick(int position);

    void onItemLongClick(int position);
}
