package com.quavolix.crsdk.adapter.model;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;

/**
 * A recycler list's ad adapter, kept by the page's ad id, the slot and the list, so a refresh
 * reuses it.
 */
public class RecyclerAdapterModel {
    private int adid;
    private int adPos;
    private RecyclerView listView;
    private FeedsRecyclerAdapter feedsAdapter;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    public FeedsRecyclerAdapter getFeedsAdapter() {
        return feedsAdapter;
    }

    public void setFeedsAdapter(FeedsRecyclerAdapter feedsAdapter) {
        this.feedsAdapter = feedsAdapter;
    }
}
