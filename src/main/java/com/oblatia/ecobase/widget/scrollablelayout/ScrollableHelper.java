package com.oblatia.ecobase.widget.scrollablelayout;

/**
 * The scrollable page of a shop tab: the view that scrolls inside it.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        android.view.View getScrollableView();
    }
}
