package com.quavolix.crsdk.model;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

/**
 * What an ad request hands back to its page: the ad adapter that wraps the page's list adapter
 * (for a list or a recycler list), which the page then sets on its list.
 */
public class ResultAdapter {
    private BaseAdapter baseAdapter;
    private RecyclerView.Adapter recyclerAdapter;

    public BaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    public void setBaseAdapter(BaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter recyclerAdapter) {
        this.recyclerAdapter = recyclerAdapter;
    }
}
