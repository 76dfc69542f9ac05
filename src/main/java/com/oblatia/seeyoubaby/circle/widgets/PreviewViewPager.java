package com.oblatia.seeyoubaby.circle.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PreviewViewPager extends ViewPager{
    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // For an ImageViewTouch page the result of canScroll(dx) is checked first; the default child
        // scroll check runs only when it returns false.
        if(view instanceof ImageViewTouch){
            return ((ImageViewTouch) view).canScroll(dx) || super.canScroll(view, checkV, dx, x, y);
        }else{
            return super.canScroll(view, checkV, dx, x, y);
        }
    }
}
