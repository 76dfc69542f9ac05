package com.quavolix.crsdk.delegate.home;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.model.CRModel;

/**
 * The news home row of a picture ad with tap zones.
 */
public class HotZoneDelegate extends HomeAdDelegate {

    public HotZoneDelegate(RecyclerView.Adapter adapter, CRNewsHomeQuickAdapter quickAdapter, NewsHomeViewType viewType) {
        super(adapter, quickAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return CRModel.HOT_ZONE_VIEW_TYPE;
    }
}
