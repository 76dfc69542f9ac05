/*
 * Fills the big-image slot of a circle feed item with a live-stream item view. A new view is built
 * on each request and given the bound model and the shared big-image width.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.live.CRLiveItemView;

public class CRCircleLive extends CRCircleBigImageBase {

    public CRCircleLive(Context context) {
        super(context);
    }

    @Override
    protected View getBigImageView(CRModel mCRModel) {
        return new CRLiveItemView(getContext());
    }

    @Override
    protected void initBigImageView(final Params params, View bigImageView) {
        // Only a CRLiveItemView is bound; any other view passed in is left untouched.
        if (bigImageView instanceof CRLiveItemView) {
            CRLiveItemView adItemViewWithLivePlayer = (CRLiveItemView) bigImageView;
            adItemViewWithLivePlayer.setData(params.mCRModel, sBigImageWidth);
        }
    }
}
