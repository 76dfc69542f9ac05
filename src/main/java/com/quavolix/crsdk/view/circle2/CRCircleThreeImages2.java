/*
 * Card variant that shows up to three equal square thumbnails in a row from the model's image
 * list. initContentView inflates the three-image layout into the container once. updateContentView
 * sizes all three slots, loads as many images as the list holds, and hides the unused slots; it
 * hides the whole row when the list is null or empty.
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
 * 三小图
 */
public class CRCircleThreeImages2 extends CRCircleBase2 {

    private static final int sThreeImagesSpacing = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
    /**
     * Screen width minus both side paddings and two gaps, split three ways; for example, (1080 -
     * 60 - 2*15) / 3 = 330 px for each image.
     */
    private static final int sImageWidth = (sScreenWidth - (sPaddingLeftRight * 2) - (sThreeImagesSpacing * 2)) / 3;
    /**
     * A 1:1 size makes the height equal to the width.
     */
    private static final int sImageHeight = sImageWidth * new ImageSize(1, 1).getHeight()
                                            / new ImageSize(1, 1).getWidth();

    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;
    private LoaderImageView mIvImage3;
    private View mImageContainer;

    public CRCircleThreeImages2(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context,
            LinearLayout mLlContainer) {
        mImageContainer = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_three_images_content2,mLlContainer);
        mIvImage1 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad2);
        mIvImage3 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad3);
    }

    @Override
    protected void updateContentView(Params params) {
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
            return;
        }
        setThreeImagesSize(mIvImage1);
        setThreeImagesSize(mIvImage2);
        setThreeImagesSize(mIvImage3);
        Context context = getContext();
        CRCircleBase.setSmallImage(context, params.mCRModel.images.get(0), mIvImage1);
        int imageSize = params.mCRModel.images.size();
        if (imageSize > 1) {
            CRCircleBase.setSmallImage(context, params.mCRModel.images.get(1), mIvImage2);
            if(imageSize > 2) {
                CRCircleBase.setSmallImage(context, params.mCRModel.images.get(2), mIvImage3);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the images that are
                // shown keep their size and position.
                mIvImage3.setVisibility(View.INVISIBLE);
            }
        } else {
            mIvImage2.setVisibility(View.INVISIBLE);
            mIvImage3.setVisibility(View.INVISIBLE);
        }

        // Set back to VISIBLE because an earlier bind with no images may have hidden the row.
        mImageContainer.setVisibility(VISIBLE);
    }

    private void setThreeImagesSize(LoaderImageView iv) {
        setImageSize(iv, sImageWidth, sImageHeight);
    }
}
