package com.oblatia.seeyoubaby.circle.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Lets overscroll-decor's vertical bounce decorator drive a support-library RecyclerView (the
 * served overscroll-decor only takes androidx's): the list is at its start or end when it can no
 * longer scroll that way.
 */
public class SupportRecyclerOverScrollAdapter implements IOverScrollDecoratorAdapter {

    private final RecyclerView recyclerView;

    public SupportRecyclerOverScrollAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !recyclerView.canScrollVertically(1);
    }
}
