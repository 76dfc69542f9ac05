package com.oblatia.ecobase.widget.swipetoloadlayout;

/** Told when a SwipeToLoadLayout starts refreshing: pulled down past its header, or set refreshing. */
public interface OnRefreshListener {
    void onRefresh();
}
