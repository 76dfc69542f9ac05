/*
 * Scroller whose scrolls last scrollDuration milliseconds, 5000 by default, whatever duration the
 * caller asks for, because both startScroll overloads pass the stored value to the superclass.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可以控制滚动时间的Scroller
 */
public class DurationScroller extends Scroller {

    //滑动的时间
    private int scrollDuration = 5 * 1000;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration argument is ignored. A value set through setScrollDuration takes effect at the
     * next startScroll.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
