package com.oblatia.ecobase.widget.swipetoloadlayout;

/** Told when a SwipeToLoadLayout starts loading more: pushed up past its footer, or set loading. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
