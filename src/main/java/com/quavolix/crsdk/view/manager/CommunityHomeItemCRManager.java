/*
 * Builds the community home feed's ad cells. The CRDataModel lays out the cell, using the home
 * feed's sizes and visible range from HomeItemCRManager. The phone button is then set up on the
 * cell it returns.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * The ad cells of the community home feed, sized like the home feed's.
 */
public class CommunityHomeItemCRManager extends BaseViewManager {

    public CommunityHomeItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);
    }

    @Override
    public View createCustomCRView(int position, CRDataModel model, View v) {
        Context context = getContext();
        // Every size and range argument is read from the context on each call, so the cell follows
        // the current screen metrics.
        View view = model.handleCommunityHomeItemView(context, v, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int positionKey) {
                // The adapter is null after releaseAll, so a removal that arrives after release
                // does nothing.
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(positionKey);
                }
            }
        }, HomeItemCRManager.getImageWidth(context), HomeItemCRManager.getSmallImageWidth(context),
                HomeItemCRManager.getSmallImageHeight(context), HomeItemCRManager.getIconWH(context),
                HomeItemCRManager.getRangStart(context), HomeItemCRManager.getRangEnd(context),
                HomeItemCRManager.getBottomMargin(context));
        // This runs after the cell is built, because the phone button is looked up inside the
        // returned view.
        callPhoneHandler(context, view, model.getCRModel());
        return view;
    }
}
