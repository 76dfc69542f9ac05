package com.quavolix.crsdk.adapter.model;

import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;

/**
 * A list's ad adapter, kept by the page's ad id and the list, so a refresh reuses it.
 */
public class AdapterModel {
    private int adid;
    private ListView listView;
    private FeedsAdapter feedsAdapter;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public FeedsAdapter getFeedsAdapter() {
        return feedsAdapter;
    }

    public void setFeedsAdapter(FeedsAdapter feedsAdapter) {
        this.feedsAdapter = feedsAdapter;
    }
}
