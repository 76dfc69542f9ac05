package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name some screens give the grid that takes the full height of all its rows; the grid is
 * {@link GridViewEx}.
 */
public class MeasureGridView extends GridViewEx {

    public MeasureGridView(Context context) {
        super(context);
    }

    public MeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The grid is always expanded (full height); callers ask for that, and it lays out again. */
    public void setExpanded(boolean expanded) {
        requestLayout();
    }
}
