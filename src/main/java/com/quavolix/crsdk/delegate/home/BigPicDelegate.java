/*
 * Row delegate for the big picture ad. It inherits all binding from HomeAdDelegate and claims rows
 * of CRModel.BIG_PIC_VIEW_TYPE.
 */
package com.quavolix.crsdk.delegate.home;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.model.CRModel;

/**
 * The news home row of a big picture ad.
 */
public class BigPicDelegate extends HomeAdDelegate {

    public BigPicDelegate(RecyclerView.Adapter adapter, CRNewsHomeQuickAdapter quickAdapter, NewsHomeViewType viewType) {
        super(adapter, quickAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return CRModel.BIG_PIC_VIEW_TYPE;
    }
}
