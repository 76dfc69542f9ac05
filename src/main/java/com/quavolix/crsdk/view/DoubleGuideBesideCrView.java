/*
 * Shows a side ad as one picture with a close button in its top end corner, sized 120dp while
 * expanded and 56dp while folded. show stores both picture URLs, shows the big one and posts a
 * one-shot fold after the stay time. Taps on the picture then report a click when expanded or
 * expand again when folded. mExpanded is the state both paths read.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Color;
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
 * The side ad with two pictures: the big picture shows first for the ad's stay time, then folds
 * to the small one; a tap on the small picture opens the big one again (reported as an expand).
 * It hides while the feed scrolls past its range.
 */
public class DoubleGuideBesideCrView extends FrameLayout {

    public interface OnBesideWallClickListener {
        void onGuideViewClick();

        void onClose();

        void onBesideExpand();
    }

    private final LoaderImageView mIvImage;
    private final TextView mTvClose;
    private CRModel mCRModel;
    private String mBigImg;
    private String mSmallImg;
    /**
     * True while the big picture is shown; the picture's click handler picks its action from it.
     */
    private boolean mExpanded;

    public DoubleGuideBesideCrView(Context context) {
        super(context);
        mIvImage = new LoaderImageView(context);
        addView(mIvImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvClose = new TextView(context);
        mTvClose.setText("×");
        mTvClose.setTextColor(Color.WHITE);
        mTvClose.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        mTvClose.setGravity(Gravity.CENTER);
        int closeSize = DensityUtil.dip2px(context, 16);
        addView(mTvClose, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
    }

    /**
     * Only stores the model; nothing is redrawn until show runs.
     */
    public void setData(CRModel crModel) {
        mCRModel = crModel;
    }

    /**
     * listener is used by both click handlers without a null check, so it must be non-null.
     */
    public void show(CRModel crModel, String bigImg, String smallImg, int staySeconds, final OnBesideWallClickListener listener) {
        mCRModel = crModel;
        mBigImg = bigImg;
        mSmallImg = smallImg;
        showImage(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage(false);
            }
        }, Math.max(staySeconds, 1) * 1000L);
        mIvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpanded) {
                    listener.onGuideViewClick();
                } else {
                    // Expanding by tap posts no new fold, so the big picture stays until show runs
                    // again.
                    showImage(true);
                    listener.onBesideExpand();
                }
            }
        });
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    private void showImage(boolean big) {
        mExpanded = big;
        int size = DensityUtil.dip2px(getContext(), big ? 120 : 56);
        // The cast holds because the constructor added the picture with FrameLayout params.
        LayoutParams lp = (LayoutParams) mIvImage.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mIvImage.setLayoutParams(lp);
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(getContext(), mIvImage, big ? mBigImg : mSmallImg, options, null);
    }

    public void hideAll() {
        // INVISIBLE keeps the view's space, so the surrounding layout does not shift while it is
        // hidden.
        setVisibility(INVISIBLE);
    }

    public void reset() {
        setVisibility(VISIBLE);
    }
}
