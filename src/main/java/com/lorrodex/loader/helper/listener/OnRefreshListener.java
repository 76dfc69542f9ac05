package com.lorrodex.loader.helper.listener;

/** Told when the user pulls the list to refresh it. */
public interface OnRefreshListener {
    void onRefresh();
}
