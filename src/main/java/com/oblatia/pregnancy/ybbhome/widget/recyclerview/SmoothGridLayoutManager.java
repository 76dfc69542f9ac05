package com.oblatia.pregnancy.ybbhome.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * Grid layout manager that can smooth-scroll to an adapter position so that the target item lands
 * at the start edge, not just anywhere on screen.
 */
public class SmoothGridLayoutManager extends GridLayoutManager {
    /**
     * One scroller instance is kept and reused for every smoothScrollTo call.
     */
    private AiIdentifyState scroller;

    public SmoothGridLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        // Every constructor must create the scroller; otherwise smoothScrollTo would hit a null
        // field.
        initScroller(context);
    }

    public SmoothGridLayoutManager(Context context, int i) {
        super(context, i);
        initScroller(context);
    }

    public SmoothGridLayoutManager(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new AiIdentifyState(context);
    }

    /**
     * Scrolls to adapter position i. The position is passed through unchecked, so an out-of-range
     * value is left to RecyclerView to handle.
     */
    public void smoothScrollTo(int i) {
        // The target must be set before startSmoothScroll, because the scroller reads it when it
        // starts.
        this.scroller.setTargetPosition(i);
        startSmoothScroll(this.scroller);
    }
}
