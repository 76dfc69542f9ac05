/*
 * Row delegate for the auto-playing video ad. HomeAdDelegate does all the binding; this class only
 * routes rows of CRModel.AUTO_VIDEO_VIEW_TYPE here.
 */
package com.quavolix.crsdk.delegate.home;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.model.CRModel;

/**
 * The news home row of an auto-playing video ad.
 */
public class AutoPlayVideoDelegate extends HomeAdDelegate {

    public AutoPlayVideoDelegate(RecyclerView.Adapter adapter, CRNewsHomeQuickAdapter quickAdapter, NewsHomeViewType viewType) {
        super(adapter, quickAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return CRModel.AUTO_VIDEO_VIEW_TYPE;
    }
}
