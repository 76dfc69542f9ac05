/*
 * Builds the body of a big circle-feed cell: addContentView stacks a title over one wide view that
 * is sBigImageWidth wide, with an 8dp gap between them. Subclasses override getBigImageView to
 * supply that view and initBigImageView to set it up once it is in place. When getBigImageView
 * returns null, a LoaderImageView is added instead and filled through setBigImage. getTitleView
 * hands the title built here back to CRCircleBase, so it returns null until addContentView has
 * run.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * The circle feed's big cell: the title over one wide view. Subclasses give that view (video,
 * live, parallax picture); without one the cell shows the ad's first picture.
 */
public class CRCircleBigImageBase extends CRCircleBase {
    /**
     * Created in addContentView and null before then; getTitleView returns whatever this holds.
     */
    private TextView mTvTitle;

    public CRCircleBigImageBase(Context context) {
        super(context);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void addContentView(LinearLayout imageContainer, Params params) {
        Context context = getContext();
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(17);
        mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        imageContainer.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle(params.mCRModel, mTvTitle, 2);
        // Called after the title is added, so the wide view always sits below the title in the
        // vertical container.
        View bigImageView = getBigImageView(params.mCRModel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sBigImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(context, 8);
        if (bigImageView == null) {
            LoaderImageView imageView = new LoaderImageView(context);
            imageContainer.addView(imageView, lp);
            setBigImage(context, params.mCRModel, imageView, sBigImageWidth);
        } else {
            // A subclass may return a view it keeps across binds, still attached to an earlier
            // container; ViewGroup.addView throws IllegalStateException for a child that already
            // has a parent, so it is detached first.
            if (bigImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bigImageView.getParent()).removeView(bigImageView);
            }
            imageContainer.addView(bigImageView, lp);
            // Runs only after the view is in the container with its width and margin, so setup
            // here sees the final layout params.
            initBigImageView(params, bigImageView);
        }
    }

    protected View getBigImageView(CRModel mCRModel) {
        return null;
    }

    protected void initBigImageView(Params params, View bigImageView) {
    }
}
