/*
 * Builds the CR item views of a short-video feed for a FeedsAdapter. The constructor fixes an
 * image width, a bottom margin and a start and end range from screen metrics, and a one-time
 * static init fixes the icon size. createCustomCRView passes all of these to
 * CRDataModel.handleTabVideoView and routes removal requests back to the adapter.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CRImageSizeManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.DensityUtil;

public class ShortVideoTabViewManager extends BaseViewManager {

    /**
     * Static, so every instance reads the width written by whichever constructor ran most
     * recently.
     */
    private static int sImageWidth;
    private static int sIconWH;

    private static boolean sHasInit;
    private int mBottomMargin;
    private int mRangStart;
    private int mRangEnd;


    public ShortVideoTabViewManager(Context context, CRRequestConfig mCRRequestConfig, FeedsAdapter mFeedsAdapter) {
        super(context, mCRRequestConfig, mFeedsAdapter);
        // Both branches yield the full screen width, since getImageWidth returns that same value;
        // only the bottom margin differs, dp2px of 36 for a video tab and 40 otherwise.
        if (this.mCRRequestConfig.isVideoTab()) {
            sImageWidth = DensityUtil.getScreenWidth(mContext.getApplicationContext());
            mBottomMargin = DensityUtil.dp2px(mContext.getApplicationContext(), 36.0F);

        }else {
            sImageWidth = getImageWidth(mContext);
            mBottomMargin = DensityUtil.dp2px(mContext.getApplicationContext(), 40.0F);
        }
        intiSize(mContext);
        LogUtil.log(getClass().getName(),".............VideoTabViewManager.............>" + sImageWidth);

        mRangStart = DensityUtil.dp2px(mContext.getApplicationContext(), 75.0F);
        // The range ends at screen height less dp2px of 50. For example, a 2000 px screen where
        // dp2px(50) is 150 gives 1850.
        mRangEnd = DensityUtil.getScreenHeight(mContext.getApplicationContext()) - DensityUtil.dp2px(mContext.getApplicationContext(), 50.0F);
    }
    @Override
    public View createCustomCRView(int position, CRDataModel crDataModel, View convertView) {
        View view = crDataModel.handleTabVideoView(getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, sImageWidth, sIconWH, mRangStart, mRangEnd, mBottomMargin);

        callPhoneHandler(getContext(), view, crDataModel.getCRModel());

        return view;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();

    }

    /**
     * 初始化公共属性宽高
     */
    private static void intiSize(Context context) {
        // The guard computes sIconWH once per class, from the first context passed in; later
        // constructors reuse it.
        if (sHasInit) {
            return;
        }

        CRImageSizeManager.getThreeImageSize(false);

        sIconWH = DensityUtil.dp2px(context.getApplicationContext(), 32.0F);

        sHasInit = true;
    }

    public static int getImageWidth(Context context) {
        return DensityUtil.getScreenWidth(context.getApplicationContext());
    }

}
