/*
 * Card variant that shows up to two equal square thumbnails side by side. The two-image layout is
 * inflated into the container once. Each update sizes both slots, loads the first image, and loads
 * the second if there is one; otherwise it leaves the second slot INVISIBLE. It hides the row when
 * the list is null or empty.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;

/**
 * 两小图
 */
public class CRCircleTwoImages2 extends CRCircleBase2 {
    /** 两块小图的宽高 **/
    private static final int sImageWidth = (sScreenWidth - (sPaddingLeftRight * 2) - AppContext
            .getApplication().getResources()
            .getDimensionPixelSize(R.dimen.circle_ad_two_images_spacing2)) / 2;

    /**
     * The width is the screen minus both side paddings and one gap, halved; for example, (1080 -
     * 60 - 20) / 2 = 500 px. The 1:1 size makes the height match the width.
     */
    private static final int sImageHeight = sImageWidth
            * new ImageSize(1, 1).getHeight()
            / new ImageSize(1, 1).getWidth();

    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;
    private View mImageContainer;

    public CRCircleTwoImages2(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context,
            LinearLayout mLlContainer) {
        mImageContainer = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_two_images_content2,mLlContainer);
        mIvImage1 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad2);
    }

    @Override
    protected void updateContentView(Params params) {
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
            return;
        }
        setTwoImagesSize(mIvImage1);
        setTwoImagesSize(mIvImage2);
        Context context = getContext();
        CRCircleBase.setSmallImage(context, params.mCRModel.images.get(0), mIvImage1);
        if(params.mCRModel.images.size() > 1) {
            CRCircleBase.setSmallImage(context, params.mCRModel.images.get(1), mIvImage2);
        } else {
            // INVISIBLE keeps the second slot's space, so the first image stays at half width.
            mIvImage2.setVisibility(View.INVISIBLE);
        }
        // Undoes a GONE left by an earlier bind that had an empty list.
        mImageContainer.setVisibility(VISIBLE);
    }

    private void setTwoImagesSize(LoaderImageView iv) {
        setImageSize(iv, sImageWidth, sImageHeight);
    }
}
