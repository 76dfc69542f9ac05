package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A pager inside a list row (the education assistant's recently played pages), whose height the
 * row sets to what its pages hold.
 */
public class ChildViewpager extends ViewPager {

    public ChildViewpager(Context context) {
        super(context);
    }

    public ChildViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
