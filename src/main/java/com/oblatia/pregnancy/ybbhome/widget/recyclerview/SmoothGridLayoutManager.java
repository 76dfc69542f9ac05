/*
 * Grid layout manager with a smooth scroll that brings the target item's view to the start edge of
 * the list, not just into view by the shortest distance. Each constructor forwards to
 * GridLayoutManager and then creates one AiIdentifyState scroller, which smoothScrollTo uses for
 * every call.
 */
package com.oblatia.pregnancy.ybbhome.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class SmoothGridLayoutManager extends GridLayoutManager {
    /**
     * Created once per manager and kept; each smoothScrollTo call only gives it a new target
     * before starting it.
     */
    private AiIdentifyState scroller;

    public SmoothGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller(context);
    }

    public SmoothGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initScroller(context);
    }

    public SmoothGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new AiIdentifyState(context);
    }

    /**
     * Scrolls to the adapter position. The position is passed through unchecked, so an out-of-range
     * value is left to RecyclerView to handle.
     */
    public void smoothScrollTo(int position) {
        this.scroller.setTargetPosition(position);
        startSmoothScroll(this.scroller);
    }
}
