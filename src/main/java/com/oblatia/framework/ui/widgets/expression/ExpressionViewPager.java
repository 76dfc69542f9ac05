/*
 * A ViewPager whose swiping can be turned off: while swipeEnabled is false it neither intercepts
 * nor handles touch events, returning false so they pass on to other views.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExpressionViewPager extends ViewPager {
    /**
     * True by default, so it acts as a plain ViewPager until setSwipeEnabled(false).
     */
    private boolean swipeEnabled = true;

    public ExpressionViewPager(Context context) {
        super(context);
    }

    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
