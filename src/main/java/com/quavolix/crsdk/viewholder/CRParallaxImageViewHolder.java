/*
 * Holds the views of a parallax picture ad cell and fills them from an ad. initData sets the
 * title, the scrolling container, the sponsor bar with its close control, then loads the first
 * picture asynchronously and sets the tap to open the ad. A holder can be reused for another ad.
 * The last requested url is kept so that a late image from an earlier ad is dropped.
 */
package com.quavolix.crsdk.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRFeedsDiscrollView;
import com.quavolix.crsdk.view.CRParallaxImageView;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;

/**
 * The views of a parallax picture ad cell (cr_feeds_parallax_image): its title, the picture that
 * moves as the feed scrolls, the sponsor bar and the dividers; a tap opens the ad.
 */
public class CRParallaxImageViewHolder {
    /**
     * The four divider views are only looked up here and left public; nothing in this class
     * changes them.
     */
    public View top_divider;
    public View top_space_divider;
    public View v_divider;
    public View bottom_space_divider;
    private final View mItemView;
    private final TextView mTvTitle;
    private final CRFeedsDiscrollView mDiscrollView;
    private final CRParallaxImageView mIvParallax;
    private final CRSponsorBottomTitleView mBottomView;
    /**
     * This is the url of the most recent initData call, compared in the load callback to detect
     * reuse.
     */
    private String mImageUrl;

    public CRParallaxImageViewHolder(View itemView) {
        mItemView = itemView;
        top_divider = itemView.findViewById(R.id.top_divider);
        top_space_divider = itemView.findViewById(R.id.top_space_divider);
        v_divider = itemView.findViewById(R.id.divider);
        bottom_space_divider = itemView.findViewById(R.id.bottom_space_divider);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mDiscrollView = itemView.findViewById(R.id.discroll_view);
        mIvParallax = itemView.findViewById(R.id.iv_parallax);
        mBottomView = itemView.findViewById(R.id.ll_avatar_bottom);
    }

    public void initData(final CRModel crModel, CRRequestConfig config, OnCRRemoveListener removeListener, int position) {
        // The title is set even when empty, but it is then hidden so that it takes no space.
        mTvTitle.setText(crModel.getTitle());
        mTvTitle.setVisibility(TextUtils.isEmpty(crModel.getTitle()) ? View.GONE : View.VISIBLE);
        CRBaseItemView.Params params = new CRBaseItemView.Params();
        params.mCRModel = crModel;
        params.crRequestConfig = config;
        mDiscrollView.initData(params);
        mBottomView.initData(crModel, 0);
        // The position and removal listener go to the sponsor bar, so its close control can report
        // which cell to drop.
        mBottomView.setClose(crModel, position, removeListener);
        // With no pictures the url is null, and the load runs with a null url.
        String url = crModel.images != null && !crModel.images.isEmpty() ? crModel.images.get(0) : null;
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.MATRIX;
        ViewUtil.setFailedPlaceholder(options);
        // This resets the picture to a black placeholder straight away. Otherwise a reused holder
        // would show the previous ad's image until the new one arrives.
        mIvParallax.setImageResource(R.color.black_f);
        mImageUrl = url;
        ImageLoader.getInstance().loadUrl(CRSDK.getContext(), url, options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                // If initData ran again before this load finished, the urls differ and this bitmap
                // belongs to the old ad, so it is ignored. Two null urls count as equal.
                if (!TextUtils.equals(url, mImageUrl)) {
                    return;
                }
                // The parallax view is given the bitmap before it is set, with MATRIX scaling
                // requested in the options.
                mIvParallax.setImageScaleType(bitmap);
                mIvParallax.setImageBitmap(bitmap);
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
        // The listener captures this call's model, so a reused holder opens its current ad.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAd(v.getContext(), crModel, true);
            }
        });
    }
}
