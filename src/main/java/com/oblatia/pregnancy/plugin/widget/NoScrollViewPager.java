/*
 * A ViewPager whose swipe paging can be switched off and whose one-argument setCurrentItem uses a
 * configurable animation flag. Both touch handlers return false while swipeLocked is set, which is
 * the default, so pages then change only through setCurrentItem.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager{
    private boolean swipeLocked = true;  //是否禁止左右切换
    private boolean smoothScroll = true; //是否过渡切换

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When locked, the short-circuit skips super entirely, so the pager never starts a drag.
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Uses the stored smoothScroll flag, true by default, in place of ViewPager's own choice.
        super.setCurrentItem(item, smoothScroll);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }
}
