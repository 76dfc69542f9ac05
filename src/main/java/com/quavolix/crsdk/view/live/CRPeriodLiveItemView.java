/*
 * Wraps a nested CRLiveItemView in a feed card with dividers, a title and a sponsor bottom bar.
 * initView looks up the children by id. initData runs only when a feeds adapter is present: it
 * binds the live view, lets the data model wire this card through handleLiveItemView with the
 * click and remove listeners, then fills and pads the bottom bar.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;

public class CRPeriodLiveItemView extends CRBaseItemView {
    private CRLiveItemView mAdLiveItemView;
    public View top_divider, v_divider, v_space_divider,top_space_divider;
    public CRSponsorBottomTitleView mBottomView;
    public TextView tvTitle;

    public CRPeriodLiveItemView(Context context, int resid) {
        super(context, resid);
    }

    public CRPeriodLiveItemView(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Looked up by the ad_live id, and initData relies on the layout providing it.
        mAdLiveItemView = findView(R.id.ad_live);
        top_divider = findView(R.id.top_divider);
        v_divider = findView(R.id.divider);
        v_space_divider = findView(R.id.bottom_space_divider);
        top_space_divider = findView(R.id.top_space_divider);
        mBottomView = findView(R.id.ll_avatar_bottom);
        tvTitle = findView(R.id.tv_title);
    }

    @Override
    public void initData(final CRBaseItemView.Params params) {
        super.initData(params);
        // Without a feeds adapter nothing is bound at all, not even the live view.
        if (params.feedsAdapter != null) {
            mAdLiveItemView.initData(params);
            params.data.handleLiveItemView(getContext(), params.feedsAdapter, params.crRequestConfig, this, params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener);
            mBottomView.initData(params.data.getCRModel(), params.iconWH);
            // space_m is used for left and right and space_s for both top values; they are passed
            // as left, icon top, right and title top.
            int iconMarginTop = (int) mAdLiveItemView.getResources().getDimension(R.dimen.space_s);
            int titleMarginTop = (int) mAdLiveItemView.getResources().getDimension(R.dimen.space_s);
            int titleMarginLeft = (int) mAdLiveItemView.getResources().getDimension(R.dimen.space_m);
            int titleMarginRight = (int) mAdLiveItemView.getResources().getDimension(R.dimen.space_m);
            mBottomView.setBottomContentPadding(titleMarginLeft, iconMarginTop, titleMarginRight, titleMarginTop);
        }
    }
}
