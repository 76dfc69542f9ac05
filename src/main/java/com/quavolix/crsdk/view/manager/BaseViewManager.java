package com.quavolix.crsdk.view.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.helper.BottomHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Base of the templates that build the ad cells of a ListView feed (FeedsAdapter): the request,
 * the adapter, the ten ad view types that the adapter reserves, and the call and download
 * buttons of a cell.
 */
public abstract class BaseViewManager {
    private static final int CR_VIEW_TYPE_COUNT = 10;

    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected FeedsAdapter mFeedsAdapter;

    public BaseViewManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        mContext = context;
        mCRRequestConfig = config;
        mFeedsAdapter = adapter;
    }

    public Context getContext() {
        return mContext;
    }

    /** Builds the cell of the ad at position, reusing v when it fits. */
    public abstract View createCustomCRView(int position, CRDataModel model, View v);

    public int getCRViewTypeCount() {
        return CR_VIEW_TYPE_COUNT;
    }

    public CRRequestConfig getCRRequestConfig() {
        return mCRRequestConfig;
    }

    /** A new request replaces the old one, whose video state is released first. */
    public void setCRRequestConfig(CRRequestConfig config) {
        if (mCRRequestConfig != null && !mCRRequestConfig.isVideoTopic()) {
            mCRRequestConfig.releaseVideoStatus();
            JCMediaManager.resetMediaManagerStatus(config.getUniqueVideoId(), false);
        }
        mCRRequestConfig = config;
    }

    public void releaseAll() {
        if (mCRRequestConfig != null) {
            mCRRequestConfig.releaseVideoStatus();
            mCRRequestConfig = null;
        }
        mContext = null;
        mFeedsAdapter = null;
    }

    public void onSkinUpdate() {
    }

    public int getRangeStart() {
        return 0;
    }

    public int getRangeEnd() {
        return DensityUtil.getScreenHeight(mContext);
    }

    public int getItemHeight() {
        return 0;
    }

    /** The phone button of a cell: shown for an ad with a number, except in the big picture style. */
    protected static void callPhoneHandler(Context context, View view, CRModel cr) {
        if (view == null || cr == null) {
            return;
        }
        ImageView viewPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        if (viewPhone == null) {
            return;
        }
        viewPhone.setVisibility(TextUtils.isEmpty(cr.telephone) || cr.image_style == 4 ? View.GONE : View.VISIBLE);
        if (context instanceof Activity && !TextUtils.isEmpty(cr.telephone)) {
            View lvCall = view.findViewById(R.id.lvCallPhone);
            CallPhoneClickListener listener = new CallPhoneClickListener(null, cr, context);
            (lvCall != null ? lvCall : viewPhone).setOnClickListener(listener);
        }
    }

    /** The call or download button of a news-style cell. */
    protected void newsCallDownSytle(Context context, View view, CRModel cr) {
        if (view == null) {
            return;
        }
        new BottomHelper().registerCallOrDown(cr, (TextView) view.findViewById(R.id.tv_call_down_title));
    }

    /** The container of a feed cell, whose first child is the ad view. */
    public static class FeedsViewHolder extends NewsRecommendItmeCRManager.FeedsViewHolder {

        public final View getFirstChildView() {
            if (feedsItemContainer == null || feedsItemContainer.getChildCount() == 0) {
                return null;
            }
            return feedsItemContainer.getChildAt(0);
        }
    }
}
