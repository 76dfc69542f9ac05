/*
 * Card variant with a single wide image. One LoaderImageView is added to the container once, and
 * each update loads the model's large image at the screen width minus both side paddings.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 大图
 */
public class CRCircleHorizontalImage2 extends CRCircleBase2 {

    /**大图的宽度**/
    private static final int sImageWidth =sScreenWidth-sPaddingLeftRight*2;

    private LoaderImageView mIvImage;

    public CRCircleHorizontalImage2(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context,
            LinearLayout mLlContainer) {
        mIvImage = new LoaderImageView(context);
        mLlContainer.addView(mIvImage);
    }

    @Override
    protected void updateContentView(Params params) {
        // Example: a 1080 px screen with 30 px side padding gives a 1020 px target width.
        CRCircleBase.setBigImage(getContext(), params.mCRModel,mIvImage, sImageWidth);
    }
}
