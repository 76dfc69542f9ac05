package com.oblatia.framework.ui.listener;

/**
 * Told when the user swipes right past the left edge of a pager; page is the page it was on.
 */
public interface OnSwipeListener {
    void onSwipe(int page);
}
