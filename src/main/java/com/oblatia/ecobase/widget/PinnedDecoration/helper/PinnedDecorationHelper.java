package com.oblatia.ecobase.widget.PinnedDecoration.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The pinned decoration's span helper: in a grid list, rows of the given view types take the whole
 * width (the list's headers and single rows among double ones); the other rows keep the span sizes
 * the grid gave them. A list that is not a grid is left as it is.
 */
public class PinnedDecorationHelper {

    public static void attach(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int... types) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup sizes = grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                for (int t : types) {
                    if (t == type) {
                        return grid.getSpanCount();
                    }
                }
                return sizes.getSpanSize(position);
            }
        });
    }
}
