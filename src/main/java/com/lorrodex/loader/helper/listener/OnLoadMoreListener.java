package com.lorrodex.loader.helper.listener;

/** Told when the list reaches its end and the next page should load. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
