package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row with a panel on its left (e.g. a check box for edit mode) that starts out of sight:
 * the left view and the content sit side by side, and the row scrolls so that only the content
 * shows. showLeft slides the panel in over the given time, hideLeft slides it out (0 moves at once).
 * Subclasses make the two views and give their widths.
 */
public abstract class LeftScrollerView extends LinearLayout {

    private final Scroller scroller;
    private final int leftWidth;

    public LeftScrollerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        leftWidth = getLeftWidth();
        addView(createLeftView(), new LayoutParams(leftWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(createContentView(), new LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollTo(leftWidth, 0);
    }

    public abstract View createLeftView();

    public abstract View createContentView();

    /** Width of the left panel in pixels. */
    public abstract int getLeftWidth();

    /** Width of the content in pixels (usually the screen's). */
    public abstract int getContentWidth();

    /** Slides the left panel into sight over duration milliseconds. */
    public void showLeft(int duration) {
        scrollToX(0, duration);
    }

    /** Slides the left panel out of sight over duration milliseconds. */
    public void hideLeft(int duration) {
        scrollToX(leftWidth, duration);
    }

    private void scrollToX(int x, int duration) {
        scroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(x, 0);
            return;
        }
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
