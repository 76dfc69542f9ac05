/*
 * Loads remote images into image views through the shared image loader. A view is hidden when
 * there is no URL and shown otherwise. The public display methods build ImageOptions and add a
 * fade duration when round corners are enabled. They all end in displayImage(Context,
 * DraweeHolder, ...), which picks a listener and forwards the request to the loader singleton. The
 * resizing variants attach a listener that, on success, rewrites the view's layout size from the
 * loaded image's dimensions. It fixes either the width or the height and scales the other to keep
 * the image's aspect ratio.
 */
package com.quavolix.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.frescopainter.DraweeHolder;
import com.quavolix.news.R;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader;
import com.oblatia.sdk.core.DensityUtil;

public class ImageLoaderUtils {

    /**
     * Resize modes for resizeImage: a fixed width, a fixed height, or the image's own pixel size
     * (auto). Each later constant is one above the one before it, so the three modes stay
     * distinct.
     */
    private static final int TYPE_WIDTH = 1;
    private static final int TYPE_HEIGHT = TYPE_WIDTH+1;
    private static final int TYPE_AUTO = TYPE_HEIGHT+1;

    /**
     * 通用图片加载
     *
     * @param imageView
     * @param url
     */
    public static void displayImage(LoaderImageView imageView, String url) {
        // Auto mode does not read the size argument, so 0 is passed.
        resizeImage(imageView,url,0,TYPE_AUTO);
    }
    public static void displayImageWithWidth(LoaderImageView imageView, String url,int width) {
        resizeImage(imageView,url,width,TYPE_WIDTH);
    }
    public static void displayImageWithHeight(LoaderImageView imageView, String url,int height) {
        resizeImage(imageView,url,height,TYPE_HEIGHT);
    }
    /**
     * 通用图片加载 ,错误或加载时的缺省图
     *
     * @param imageView
     * @param url
     */
    public static void displayImageDp(LoaderImageView imageView, String url,
                                       int mImageErrDp, int mAnimDp, ImageView.ScaleType scaleType) {
        displayScaledImage(imageView,url,DensityUtil.dpToPx(AppContext.getContext(), mImageErrDp),DensityUtil.dpToPx(AppContext.getContext(), mAnimDp),scaleType);
    }

    /**
     * 带缺省图和缩放类型的图片加载
     *
     * @param imageView
     * @param url
     */
    public static void displayScaledImage(LoaderImageView imageView, String url,
                                          int defaultResId, int mAnimResId, ImageView.ScaleType scaleType) {

        // A null view is left untouched. A non-null view with an empty URL is set to GONE instead
        // of being loaded.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageOptions imageOptions = new ImageOptions();
            // The placeholder comes from mAnimResId and the error image from defaultResId, which
            // is the reverse of their argument order.
            imageOptions.placeholderResId = mAnimResId;
            imageOptions.errorResId = defaultResId;
            imageOptions.scaleType = scaleType;
            // With the radius option on, fadeDuration is set to a positive value. That makes
            // displayImage take the effect path.
            if (DeviceUtil.isRoundCornerEnabled(AppContext.getContext())) {
                imageOptions.fadeDuration = AppContext.getContext().getResources().getInteger(R.integer.image_radius);
            }
            displayImage(AppContext.getContext(), imageView, url, imageOptions, null);
            // The view is made visible once the load call returns, whatever the outcome of the
            // load.
            imageView.setVisibility(View.VISIBLE);
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * imageWidth is the fixed side in dp for TYPE_WIDTH or TYPE_HEIGHT, and TYPE_AUTO does not
     * read it. Only the success callback changes the size, so on failure the view keeps the layout
     * size it already had.
     */
    private static void resizeImage(final LoaderImageView imageView, String url, final float imageWidth,  final int type) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageOptions imageOptions = new ImageOptions();
            if (DeviceUtil.isRoundCornerEnabled(AppContext.getContext())) {
                imageOptions.fadeDuration = AppContext.getContext().getResources().getInteger(R.integer.image_radius);
            }
             ImageLoaderUtils.displayImage(AppContext.getContext(), imageView, url, imageOptions, new ImageLoader.ImageLoadListener() {
                 @Override
                 public void onSuccess(ImageView view, Bitmap bitmap, String loadUrl, Object... params) {
                     // params[0] and params[1] are read as the loaded image's width and height. A
                     // missing or non-Integer entry, or a zero divisor, throws into the catch
                     // below, where it is only printed.
                     try {
                         if (type == TYPE_WIDTH) {
                             // Example: 100dp at density 2 gives 200px. An image of 400x300 then
                             // gets a height of 300*200/400 = 150px, and integer division drops
                             // any remainder.
                             imageView.getLayoutParams().width = DensityUtil.dpToPx(AppContext.getContext(),imageWidth);
                             imageView.getLayoutParams().height = ((Integer) params[1]) * imageView.getLayoutParams().width / ((Integer) params[0]);
                         } else if (type == TYPE_HEIGHT) {
                             imageView.getLayoutParams().height = DensityUtil.dpToPx(AppContext.getContext(),imageWidth);
                             // Mirror of the width case: the height is fixed from dp, and width =
                             // params[0] * height / params[1].
                             imageView.getLayoutParams().width = (Integer) params[0] * imageView.getLayoutParams().height / ((Integer) params[1]);
                         } else {
                             // Auto mode copies the image's pixel size straight into the layout,
                             // with no dp conversion.
                             imageView.getLayoutParams().height = (Integer) params[1];
                             imageView.getLayoutParams().width = (Integer) params[0];
                         }
                         // Changing LayoutParams fields in place has no visible effect until a new
                         // layout pass, and requestLayout asks for one.
                         imageView.requestLayout();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }

                 @Override
                 public void onProgress(int loaded, int total) {

                 }

                 @Override
                 public void onFail(String loadUrl, Object... params) {

                 }

                 @Override
                 public void onExtend(Object... params) {

                 }
             });
            imageView.setVisibility(View.VISIBLE);
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void loadImage(DraweeHolder h, String url, ImageOptions imageOptions ) {
        displayImage(AppContext.getContext(), h, url, imageOptions, null);
    }

    public static void displayImage(Context context, DraweeHolder h, String url, ImageOptions imageOptions,
                                    final ImageLoader.ImageLoadListener listener) {
        boolean isEffect = false;
        // Any options with a positive fadeDuration or a non-null targetSize take the effect path.
        // Null options always take the plain path.
        if (imageOptions != null && (imageOptions.fadeDuration > 0 || imageOptions.targetSize != null)) {
            isEffect = true;
        }
        ImageLoader.ImageLoadListener l = listener ;
        if (isEffect) {
            // In effect mode a URL ending in ".gif" gets R.color.white_a as its border color, and
            // this changes the options object the caller passed in.
            if (url != null && url.endsWith(".gif") && imageOptions != null) {
                imageOptions.borderColor = AppContext.getContext().getResources().getColor(R.color.white_a);
            }
            // When the caller gives no listener, effect loads get a default one that only calls
            // postInvalidate on success, so the view redraws whichever thread delivers the
            // callback.
            if (listener == null) {
                l=new ImageLoader.ImageLoadListener() {

                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String path, Object... params) {
                        if (view != null) {
                            view.postInvalidate();
                        }
                    }

                    @Override
                    public void onFail(String loadUrl, Object... params) {

                    }

                    @Override
                    public void onExtend(Object... params) {

                    }

                    @Override
                    public void onProgress(int loaded, int total) {

                    }
                };
            }
            com.oblatia.sdk.common.image.ImageLoader.getInstance().displayImage(context, h, url, imageOptions, l);
        } else {
            // The plain path passes the caller's listener through unchanged, and it may be null.
            com.oblatia.sdk.common.image.ImageLoader.getInstance().displayImage(context, h, url, imageOptions, l);
        }
    }


}
