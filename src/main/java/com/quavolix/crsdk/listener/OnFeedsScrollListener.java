package com.quavolix.crsdk.listener;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * Hears the scrolling of the feed that holds an ad, whether a RecyclerView or a ListView; the
 * three-argument onScroll carries the feed's vertical move in pixels.
 */
public interface OnFeedsScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScroll(AbsListView view, int dx, int dy);
}
