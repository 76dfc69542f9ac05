package com.quavolix.pullrefresh.swipemenulistview;

/**
 * Told which button (index) of which row's (position) swipe menu was clicked.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
