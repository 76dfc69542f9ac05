/*
 * Shows a circle feed item's big image as a parallax picture inside a discroll container. The
 * container is inflated once and reused across binds. Each bind pushes the model and request
 * config into it, paints a placeholder colour, then loads the image asynchronously. When the
 * bitmap arrives, the model captured at bind time is compared with the latest bound model, so a
 * load started for an earlier bind never overwrites the image of a later one.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRFeedsDiscrollView;
import com.quavolix.crsdk.view.CRParallaxImageView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;

public class CRCircleParallaxImage extends CRCircleBigImageBase {

    private CRFeedsDiscrollView mAdFeedsDiscrollView;
    private CRParallaxImageView mCRParallaxImageView;
    /**
     * Model from the most recent initBigImageView call; load callbacks read it to detect a stale
     * result.
     */
    private CRModel mBoundModel;

    public CRCircleParallaxImage(Context context) {
        super(context);
    }

    @Override
    protected boolean customClickProcess(Params params) {
        return false;
    }

    @Override
    protected boolean removeContentView() {
        return false;
    }

    @Override
    protected View getBigImageView(CRModel mCRModel) {
        // Inflates only when either cached view is missing, so later binds return the same
        // container instance.
        if (mAdFeedsDiscrollView == null ||
                mCRParallaxImageView == null) {
            mAdFeedsDiscrollView = (CRFeedsDiscrollView) SkinManager2.getInstance(getContext()).getLayoutInflater()
                                                                     .inflate(R.layout.cr_layout_feeds_parallax_image, null);
            mCRParallaxImageView = mAdFeedsDiscrollView.findViewById(R.id.iv_parallax);
        }
        return mAdFeedsDiscrollView;
    }

    @Override
    protected void initBigImageView(Params params, View bigImageView) {
        final CRModel boundModel = params.mCRModel;
        // Recorded before the config check, so even a bind without a config invalidates any image
        // load still pending from the previous bind.
        mBoundModel = boundModel;
        if (params.mConfig == null) {
            return;
        }
        CRFeedsDiscrollView affParallaxImageView = (CRFeedsDiscrollView) bigImageView;

        CRBaseItemView.Params adParams = new CRBaseItemView.Params();
        adParams.imageWidth = sBigImageWidth;
        adParams.mCRModel = params.mCRModel;
        adParams.crRequestConfig = params.mConfig;
        affParallaxImageView.initData(adParams);

        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.MATRIX;
        ViewUtil.setFailedPlaceholder(options);

        // Clears the previous bitmap with a solid colour, so a reused view does not show the old
        // picture while the new one loads.
        mCRParallaxImageView.setImageResource(R.color.black_f);
        ImageLoader.getInstance().loadUrl(CRSDK.getContext(), getImageUrl(params.mCRModel), options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                // A later bind has replaced mBoundModel, so this bitmap belongs to an old model
                // and is dropped.
                if (boundModel != mBoundModel) {
                    return;
                }
                mCRParallaxImageView.setImageScaleType(bitmap);
                mCRParallaxImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }
}
