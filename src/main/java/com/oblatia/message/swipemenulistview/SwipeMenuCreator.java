package com.oblatia.message.swipemenulistview;

import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;

/**
 * Fills the menu that a swipe to the left shows beside each row of a {@link SwipeMenuListView}.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
