/*
 * Shows a circle feed item's big slot as a feed video view that is created once and reused. Each
 * bind hands the model and request config to the video view. It also wraps the item's remove
 * listener so that removing the item pauses playback before the earlier listener runs. Clicks go
 * to the shared click handler together with the video view, the config's click listener, the model
 * and the position.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.model.AbDataModel;

public class CRCircleVideo extends CRCircleBigImageBase {

    private CRFeedsVideoStyleView mAdVideoView;

    public CRCircleVideo(Context context) {
        super(context);
    }

    @Override
    protected View getBigImageView(CRModel mCRModel) {
        if (mAdVideoView == null) {
            mAdVideoView = new CRFeedsVideoStyleView(getContext());
        }
        return mAdVideoView;
    }

    @Override
    protected void initBigImageView(final Params params, View bigImageView) {
        // Without a config nothing is bound, and the remove listener is left unwrapped.
        if (params.mConfig == null) {
            return;
        }
        if (bigImageView instanceof CRFeedsVideoStyleView) {
            CRFeedsVideoStyleView adFeedsMutliImageView = (CRFeedsVideoStyleView) bigImageView;

            final CRBaseItemView.Params adParams = new CRBaseItemView.Params();
            adParams.imageWidth = sBigImageWidth;
            adParams.mCRModel = params.mCRModel;
            adParams.crRequestConfig = params.mConfig;
            // Captured before reassignment so the wrapper can call it afterwards; removal still
            // reaches the original listener, or stops after pausing if there was none.
            final OnCRRemoveListener previousListener = params.mRemoveListener;
            params.mRemoveListener = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(final int positionCr) {
                    if (mAdVideoView != null) {
                        if (mAdVideoView.getVideoView() != null) {
                            mAdVideoView.getVideoView().pausePlay();
                        }
                    }
                    if (previousListener != null) {
                        previousListener.onRemoveAD(positionCr);
                    }
                }
            };
            adFeedsMutliImageView.initData(adParams);
        }
    }

    @Override
    protected void clickProcess(Params params) {
        // A click that arrives before any video view was created is ignored.
        if (mAdVideoView == null) {
            return;
        }
        AbDataModel.handleClick(mAdVideoView, params.mConfig, params.mConfig.getOnCRClickListener(), params.mCRModel, params.mPosition);
    }

    @Override
    protected boolean removeContentView() {
        return false;
    }
}
