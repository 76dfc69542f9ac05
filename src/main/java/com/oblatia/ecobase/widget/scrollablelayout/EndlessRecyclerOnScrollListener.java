package com.oblatia.ecobase.widget.scrollablelayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list's scrolls: scrolled down to its last row, it asks for more (onLoadMore); past its tenth
 * row it shows the back-to-top button, above it hides it.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int TOP_BUTTON_ROW = 10;

    public abstract void onLoadMore(View view);

    protected void onShowTopButton() {
    }

    protected void onHideTopButton() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findFirstVisibleItemPosition() >= TOP_BUTTON_ROW) {
            onShowTopButton();
        } else {
            onHideTopButton();
        }
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            onLoadMore(recyclerView);
        }
    }
}
