/*
 * Builds a banner ad view from cr_topic_banner and binds its taps in the constructor; show then
 * picks and sizes the picture, sets the tag and close button and loads the image. Two flags record
 * what happened for the host to read: mIsClose once the close button was tapped and mHadPic once a
 * picture loaded. Taps and closing act on the model given to the constructor, while show reads the
 * model passed to it.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

/**
 * A community block's banner ad (TopicBannerCRManager): the big banner shows the ad's first
 * picture at the screen's width (640:200 when shown at its percentage size), the mini banner its
 * mini picture; a tap goes to the page's click listener, else opens the ad; the close button drops
 * the banner for good and closes the ad.
 */
public class BannerView {
    private final Context mContext;
    private final boolean mIsMini;
    private final CRModel mModel;
    private final OnCRClickListener mClickListener;
    private final View mView;
    private final LoaderImageView mIvImage;
    private final ImageView mIvClose;
    private final TextView mTvTag;
    private boolean mIsClose;
    private boolean mHadPic;

    public BannerView(Context context, boolean isMini, CRModel model, CRRequestConfig config, OnCRClickListener clickListener) {
        mContext = context;
        mIsMini = isMini;
        mModel = model;
        mClickListener = clickListener;
        mView = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_topic_banner, null);
        mIvImage = (LoaderImageView) mView.findViewById(R.id.iv_image);
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        mTvTag = (TextView) mView.findViewById(R.id.tv_tag);
        // A page's click listener, when given, gets the model instead of the default ad opening.
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(mModel);
                } else {
                    ViewUtil.clickAd(mContext, mModel, true);
                }
            }
        });
        // GONE takes the banner out of the layout entirely, and mIsClose stays true for the life
        // of this object.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClose = true;
                mView.setVisibility(View.GONE);
                CRController.getInstance().closeAD(mModel);
            }
        });
    }

    public void show(CRModel model, boolean showPercent, boolean isMini, final MinibannerShowListener listener) {
        // Mini takes the ad's mini picture; otherwise the first of its images, or null when the
        // list is null or empty.
        String url = isMini ? model.getMini_img() : (model.images == null || model.images.isEmpty() ? null : model.images.get(0));
        int width = DensityUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams params = mIvImage.getLayoutParams();
        // Mini is 50dp; percent size keeps 640:200 of the screen width by integer maths, so 1080
        // gives 216000 / 640 = 337; otherwise the picture sets its own height.
        params.height = isMini ? getMiniHeight() : (showPercent ? width * 200 / 640 : ViewGroup.LayoutParams.WRAP_CONTENT);
        mIvImage.setLayoutParams(params);
        mTvTag.setText(model.getTag());
        handleShowClose(model);
        ImageOptions options = new ImageOptions();
        options.width = width;
        // WRAP_CONTENT is negative, so in that case the loader gets 0 for the height.
        options.height = params.height > 0 ? params.height : 0;
        ViewUtil.setFailedPlaceholder(options);
        // Only a successful load acts: a failure leaves mHadPic false and never calls the show
        // listener.
        ImageLoader.getInstance().displayImage(mContext, mIvImage, url, options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String imageUrl, Object... extra) {
                mHadPic = true;
                if (listener != null) {
                    listener.onComplte();
                }
            }

            @Override
            public void onFail(String imageUrl, Object... extra) {
            }

            @Override
            public void onProgress(int loaded, int total) {
            }

            @Override
            public void onExtend(Object... extra) {
            }
        });
    }

    public View getView() {
        return mView;
    }

    public boolean isClose() {
        return mIsClose;
    }

    public boolean isHadPic() {
        return mHadPic;
    }

    public int getMiniHeight() {
        return DensityUtil.dip2px(mContext, 50.0F);
    }

    /**
     * Hides whatever the model allows; a later show calls handleShowClose and may bring the button
     * back.
     */
    public void handleHideClose() {
        mIvClose.setVisibility(View.GONE);
    }

    public void handleShowClose(CRModel model) {
        mIvClose.setVisibility(model.showCloseBtn() ? View.VISIBLE : View.GONE);
    }

    public ImageView getIvImage() {
        return mIvImage;
    }
}
