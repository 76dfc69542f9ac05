/*
 * Sizes ad image views and starts loading them through the shared ImageLoader. Each entry point
 * picks a target size, writes it into the view's layout params, then calls displayImage with the
 * application context and common ImageOptions. Sizes come from the url, from a limit box, from a
 * fixed width plus a reference ratio, or from getBigImageSize. That method prefers a model's
 * big-image maximum over a caller's anchor and a built-in default.
 */
package com.quavolix.crsdk.util;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.common.image.model.ImageSize;

public class CRImageUtil
{
    /**
     * 根据图片的实际大小计算图片的宽高, 未超过限值则按真实大小显示,否则按比例缩放.
     */
    public static final void showImage(LoaderImageView imageView, int fixWidth,
                                       ImageSize adImageSize, String image)
    {
        if (imageView == null || TextUtils.isEmpty(image))
        {
            return;
        }

        // Natural pixel size read from the url; both branches below size the view from it.
        ImageSize imageSize = UrlUtil.getImageWHByUrl(image);

        // Fade-in, stretch to the view bounds and a failure placeholder are used by every loader
        // call in this class except showImageWithSize.
        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // wh有一个超过限值则按比例计算
        if (checkImageWHOverLimit(adImageSize, imageSize))
        {
            // The two long products compare imageH/limitH with imageW/limitW without dividing.
            // Using long keeps the pixel products from overflowing int.
            float scale;
            // The scale comes from whichever side is further over its limit, so both sides fit.
            // Example: a 800x600 image against a 400x400 limit gives scale 400/800 = 0.5.
            if ((long) imageSize.getHeight() * adImageSize.getWidth()
                    > (long) imageSize.getWidth() * adImageSize.getHeight())
            {
                scale = adImageSize.getHeight() * 1f
                        / imageSize.getHeight() * 1f;
            }
            else
            {
                scale = adImageSize.getWidth() * 1f
                        / imageSize.getWidth() * 1f;
            }

            // A nonzero fixWidth replaces only the width. The height still follows the scale, so
            // the view's aspect ratio can differ from the image's.
            if (fixWidth != 0)
            {
                layoutParams.width = fixWidth;
            }
            else
            {
                // Sizes are halved before dp conversion. In the example above, 0.5*800/2 = 200
                // dp wide and 0.5*600/2 = 150 dp high.
                layoutParams.width = CRSytemUtil
                        .dp2pix((int) (scale
                                * imageSize.getWidth() / 2f));
            }
            // The int cast truncates before dp conversion, e.g. 0.3 × 333 / 2 = 49.95 becomes 49.
            layoutParams.height = CRSytemUtil
                    .dp2pix((int) (scale
                            * imageSize.getHeight() / 2f));
        }
        else
        { // 使用原始比例
            // Nothing exceeds the limit, so the natural size is halved with integer division: a
            // 300x201 image under a 400x400 limit gives 150x100 before dp2pix.
            layoutParams.height = CRSytemUtil.dp2pix(imageSize
                    .getHeight() / 2);
            if (fixWidth != 0)
            {
                layoutParams.width = fixWidth;
            }
            else
            {
                layoutParams.width = CRSytemUtil
                        .dp2pix(imageSize.getWidth() / 2);
            }
        }
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                image, options, null);
    }

    /**
     * Same as the four-argument form with fixWidth 0, so the width comes from the image.
     */
    public static final void showImage(LoaderImageView imageView,
                                       ImageSize adImageSize, String image)
    {
        showImage(imageView, 0, adImageSize, image);
    }

    /**
     * True when either side is strictly larger; a side equal to its limit still counts as fitting.
     */
    protected static boolean checkImageWHOverLimit(ImageSize adImageSize,
                                                   ImageSize imageSize)
    {
        return imageSize.getWidth() > adImageSize.getWidth()
                || imageSize.getHeight() > adImageSize.getHeight();
    }


    /**
     * 根据图片以原图比例 为 指定宽度   显示
     *
     * @param imageView
     * @param fixWidth
     * @param adImageSize
     * @param image
     */
    public static void showImageWithFixScale(LoaderImageView imageView, int fixWidth,
                                             ImageSize adImageSize, String image)
    {
        // Only an empty url returns early; imageView and adImageSize must be non-null.
        if (TextUtils.isEmpty(image))
        {
            return;
        }

        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = fixWidth;
        // The height keeps the adImageSize ratio, not the picture's, and is truncated: width 720
        // with a 640x360 ratio gives 720*360/640 = 405. adImageSize needs a nonzero width.
        layoutParams.height = layoutParams.width * adImageSize.getHeight() / adImageSize.getWidth();

        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                image, options, null);

    }

    /**
     * 以固定的图片宽度显示宽高
     *
     * @param imageView
     * @param imageWidth
     * @param mADModel
     */
    public static void showImageSizeWithUrl(LoaderImageView imageView,
                                            int imageWidth, CRModel mADModel)
    {
        if (mADModel == null || mADModel.getImages() == null
                || mADModel.getImages().size() == 0)
            return;
        // Only the first image url both sizes and fills the view.
        String url = (String) mADModel.getImages().get(0);
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        ImageSize imageForSizeAdControl = UrlUtil.getImageWHByUrl(url);
        // Without a size in the url, this falls back to the model's big-image limits or the
        // default big-image size.
        if (imageForSizeAdControl == null)
        {
            imageForSizeAdControl = getBigImageSize(mADModel, null);
        }

        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        // Multiplying before dividing keeps precision: width 500 with a 1000x750 picture gives
        // 375.
        layoutParams.height = imageWidth * imageForSizeAdControl.getHeight()
                / imageForSizeAdControl.getWidth();
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                url, options, null);
    }

    public static void showImageSize(LoaderImageView imageView,
                                     ImageSize imageForSizeAdControl, String url, ImageLoadListener listener)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        if (imageForSizeAdControl == null)
        {
            // With no model and no anchor, this always resolves to the default big-image size.
            imageForSizeAdControl = getBigImageSize(null, null);
        }

        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view always spans the screen width, and the height keeps the size's ratio, so only
        // the ratio of imageForSizeAdControl matters here.
        layoutParams.width = CRSytemUtil.getScreenWidth();
        layoutParams.height = CRSytemUtil.getScreenWidth()
                * imageForSizeAdControl.getHeight()
                / imageForSizeAdControl.getWidth();

        imageView.setLayoutParams(layoutParams);
        // The listener is handed to the image loader as given; the three-argument overload passes
        // null.
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                url, options, listener);
    }

    public static void showImageSize(LoaderImageView imageView,
                                     ImageSize imageForSizeAdControl, String url)
    {
        showImageSize(imageView, imageForSizeAdControl, url, null);
    }
    // --------------End 以固定的图片宽度显示宽高

    // --------------Start 显示大图片
    public static ImageSize getBigImageSize(CRModel mAdModel, ImageSize anchor)
    {
        // Precedence is the model's big-image maximum when both sides are positive, then the
        // caller's anchor, then the default big-image size. For example, a model maximum of 0x300
        // falls through to the anchor.
        ImageSize imageForResponse = null;

        if (mAdModel != null)
        {
            int width = mAdModel.getBigImageMaxWidth();
            int height = mAdModel.getBigImageMaxHeight();
            if (width > 0 && height > 0)
            {
                imageForResponse = new ImageSize(width, height);
            }
        }

        if (imageForResponse == null)
        {
            if (anchor == null)
            {
                anchor = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
            }
        }
        else
        {
            anchor = imageForResponse;
        }
        return anchor;
    }

    public static void showImage(LoaderImageView imageView, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Re-applies the current layout params unchanged, so the view keeps whatever size it
        // already has.
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                url, options, null);

    }

    /**
     * 显示大图
     * @param imageView
     * @param imageSize
     * @param url
     */
    public static void showImageWithSize(LoaderImageView imageView,
                                         ImageSize imageSize, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        // Unlike the other loaders, the width and height come from imageSize into the image
        // options, and the view's layout size is left as it is. imageSize must be non-null.
        ImageOptions options = new ImageOptions();
        // The picture loads at the size its url names; no failed placeholder is set here.
        options.width = imageSize.getWidth();
        options.height = imageSize.getHeight();
        options.animated = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), imageView,
                url, options, null);
    }
}
