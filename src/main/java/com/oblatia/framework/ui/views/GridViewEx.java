package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the full height of all its rows instead of scrolling, for grids inside
 * scrolling pages and list items.
 */
public class GridViewEx extends GridView {

    private boolean measuring;

    public GridViewEx(Context context) {
        super(context);
    }

    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        try {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } finally {
            measuring = false;
        }
    }

    /** True while the grid measures its cells (an adapter may skip binding them then). */
    public boolean isMeasuring() {
        return measuring;
    }
}
