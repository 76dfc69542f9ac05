/*
 * Row delegate for the picture and text ad. It inherits all binding from HomeAdDelegate and claims
 * rows of CRModel.PIC_TEXT_VIEW_TYPE.
 */
package com.quavolix.crsdk.delegate.home;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.model.CRModel;

/**
 * The news home row of a picture and text ad.
 */
public class PicTextDelegate extends HomeAdDelegate {

    public PicTextDelegate(RecyclerView.Adapter adapter, CRNewsHomeQuickAdapter quickAdapter, NewsHomeViewType viewType) {
        super(adapter, quickAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return CRModel.PIC_TEXT_VIEW_TYPE;
    }
}
