/*
 * Card variant with one portrait image at a fixed width of 165 dp and a 165:220 width-to-height
 * ratio. The image view is created at those pixel dimensions with FIT_XY scaling when the content
 * is first set up. Each update loads the model's image URL into it through ImageLoader, with
 * animation and a placeholder for failed loads.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 竖图
 */
public class CRCircleVerticalImage2 extends CRCircleBase2 {

    /**竖图的大小**/
    private static final int sImageWidth = DensityUtil.dipToPx(AppContext.getApplication(),165);
    private static final int sImageHeight;
    private LoaderImageView mIvImage;

    static {
        ImageSize size = new ImageSize(165, 220);
        // Integer math; for example, a 495 px width gives 495 * 220 / 165 = 660 px height.
        // Multiplying before dividing keeps the precision.
        sImageHeight = (int) (sImageWidth * size.getHeight()/size.getWidth());
    }
    public CRCircleVerticalImage2(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context,
            LinearLayout mLlContainer) {
        mIvImage = new LoaderImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The size is fixed here through the layout parameters, so updateContentView never has to
        // resize the image.
        mLlContainer.addView(mIvImage,sImageWidth, sImageHeight);
    }

    @Override
    protected void updateContentView(Params params) {
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.animated = true;
        imageOptions.borderWidth = SkinManager.getInstance().getColor(R.color.white_an);
        imageOptions.width = SkinManager.getInstance().getColor(R.color.black_f);
        ViewUtil.setFailedPlaceholder(imageOptions);
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().loadImageFromPainter(getContext(), mIvImage, CRCircleBase
                .getImageUrl(params.mCRModel), imageOptions, null);
    }
}
