/*
 * Inflates the gallery layout and sizes its indicator gallery as a banner whose height follows
 * screen width, leaving it hidden; getView returns the inflated root for the caller to place.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.sdk.core.DensityUtil;

public class GalleryView {

    private Context mContext;
    private View mView;
    private IndicatorScrollGallery mIndicatorScrollGallery;
    private CRRequestConfig mCRRequestConfig;

    public GalleryView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        // Uses the config's own inflater when it supplies one, otherwise the skin manager's
        // inflater for this context; with a null parent, attaching the root is left to the caller.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = SkinManager2.getInstance(mContext).getLayoutInflaterFor(mContext).inflate(R.layout.cr_gallery, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_gallery, null);
        }
        mIndicatorScrollGallery = (IndicatorScrollGallery) mView.findViewById(R.id.galleryHeader);
        ViewGroup.LayoutParams params = mIndicatorScrollGallery.getLayoutParams();
        // Height is 290/640 of the screen width, multiplied before dividing so integer division
        // loses little: a 1080 px screen gives 1080*290/640 = 489 px.
        params.height = DensityUtil.getScreenWidth(mContext) * 290 / 640;
        mIndicatorScrollGallery.setLayoutParams(params);
        // The gallery starts GONE and nothing in this class shows it again.
        mIndicatorScrollGallery.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }
}
