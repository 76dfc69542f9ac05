/*
 * Builds a 64dp square from code alone: a picture view and a coloured title view stacked in the
 * same place, and a 16dp close mark at the top end corner. show decides which of the two is
 * visible from the ad's first image and wires their taps and the close mark to the given listener.
 * hideAll and reset switch the whole view between INVISIBLE and VISIBLE, so it keeps its place in
 * the layout while hidden.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * The floating ad at the side of a feed: the ad's picture (or its title when it has none) with a
 * close button. It hides while the feed scrolls past its range and comes back after.
 */
public class BesideWallCRView extends FrameLayout {

    public interface OnBesideWallClickListener {
        void onGuideViewClick();

        void onContentViewClick();

        void onClose();
    }

    private final LoaderImageView mIvGuide;
    private final TextView mTvTitle;
    private final TextView mTvClose;

    public BesideWallCRView(Context context) {
        super(context);
        int size = DensityUtil.dip2px(context, 64);
        mIvGuide = new LoaderImageView(context);
        addView(mIvGuide, new LayoutParams(size, size));
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setBackgroundColor(Color.rgb(0xFF, 0x50, 0x73));
        mTvTitle.setTextColor(Color.WHITE);
        addView(mTvTitle, new LayoutParams(size, size));
        mTvClose = new TextView(context);
        mTvClose.setText("×");
        mTvClose.setTextColor(Color.WHITE);
        mTvClose.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        mTvClose.setGravity(Gravity.CENTER);
        int closeSize = DensityUtil.dip2px(context, 16);
        // Added last, so it draws above the picture and the title.
        addView(mTvClose, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
    }

    /**
     * The listener must not be null: the click handlers call it without a check. An ad with no
     * images, or an empty first one, shows the title text instead of a picture.
     */
    public void show(CRModel crModel, String title, final OnBesideWallClickListener listener) {
        String image = crModel.images != null && !crModel.images.isEmpty() ? crModel.images.get(0) : null;
        if (TextUtils.isEmpty(image)) {
            mIvGuide.setVisibility(GONE);
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(GONE);
            mIvGuide.setVisibility(VISIBLE);
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(getContext(), mIvGuide, image, options, null);
        }
        // One handler for both views, so a tap reports onGuideViewClick whichever of them is
        // showing.
        OnClickListener guideClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuideViewClick();
            }
        };
        mIvGuide.setOnClickListener(guideClick);
        mTvTitle.setOnClickListener(guideClick);
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    public void hideAll() {
        // INVISIBLE keeps the space the view takes, unlike GONE, so showing it again with reset
        // does not move the layout.
        setVisibility(INVISIBLE);
    }

    public void reset() {
        setVisibility(VISIBLE);
    }
}
