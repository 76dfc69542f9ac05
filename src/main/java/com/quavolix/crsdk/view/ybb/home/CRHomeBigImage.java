/*
 * Big-image home ad cell. It reuses the title, placeholder and container inflated by
 * CRHomeBigImageBase and adds one LoaderImageView, sized to sBigImageWidth through setBigImage.
 * BigImageVH wraps the view for a RecyclerView adapter.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRHomeBigImage extends CRHomeBigImageBase {
    private LoaderImageView mIvImage;

    public CRHomeBigImage(Context context) {
        super(context);
    }

    public CRHomeBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContentView(Params params) {
        // Sets the title before the image is loaded.
        super.updateContentView(params);

        // A rebuild re-inflates mVgContainer, so the old image would no longer be attached and
        // must be recreated.
        if (mIvImage == null
                || removeContentView()) {
            // 第一次初始化 或 需要清空之前view
            mIvImage = new LoaderImageView(getContext());
            mVgContainer.addView(mIvImage);
        }
        setBigImage(params.mCRModel, mIvImage);
        // Placeholder handling runs after the image is set, so it sees the current title and
        // image.
        CRCircleBase.setPlaceholder(mTvTitle, mIvImage, mViewPlaceholder);
    }

    public static class BigImageVH extends RecyclerView.ViewHolder {
        public CRHomeBigImage mView;

        public BigImageVH(CRHomeBigImage homeBigImageSmallImage) {
            super(homeBigImageSmallImage);
            mView = homeBigImageSmallImage;
        }
    }
}
