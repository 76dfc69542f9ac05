package com.oblatia.framework.ui.touchstatics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical LinearLayoutManager that knows how far its list is scrolled in pixels, from the
 * heights of the items it has laid out (touch statistics turn screen positions into list ones).
 */
public class ExactLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> itemHeights = new HashMap<>();

    public ExactLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                itemHeights.put(getPosition(child), child.getHeight());
            }
        }
    }

    /** Pixels scrolled: the heights of the items above the first visible one, plus its hidden part. */
    public int getScrollYOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -firstView.getTop();
        for (int i = 0; i < first; i++) {
            Integer height = itemHeights.get(i);
            offset += height == null ? 0 : height;
        }
        return offset;
    }
}
