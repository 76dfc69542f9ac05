package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;

/**
 * Loads a picture of the shop pages into its view at the size the page gives it.
 */
public class ImageLoadUtils {

    public static void display(Context context, LoaderImageView view, String url, int width, int height) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.width = width;
        options.height = height;
        ImageLoader.getInstance().displayImage(context, view, url, options, null);
    }

    /** How a picture fills its view: a PNG (an icon or a logo) fits in whole, a photo fills it. */
    public static ImageView.ScaleType getScaleType(String url) {
        String path = url == null ? "" : url.split("\\?")[0].toLowerCase();
        return path.endsWith(".png") ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
    }

    public static void loadImage(Context context, ImageView view, String url, ImageView.ScaleType scaleType, int width, int height) {
        if (view != null) {
            view.setScaleType(scaleType);
        }
        loadImage(context, view, url, width, height);
    }

    /** Loads a picture at the size given, its corners rounded by radius dp. */
    public static void loadImage(Context context, LoaderImageView view, String url, ImageView.ScaleType scaleType,
                                 int width, int height, int radius) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.scaleType = scaleType;
        options.width = width;
        options.height = height;
        options.radius = DisplayUtils.dip2px(context, radius);
        ImageLoader.getInstance().displayImage(context, view, url, options, null);
    }

    /** Loads an animated GIF at the size given and plays it. */
    public static void loadGif(Context context, LoaderImageView view, String url, ImageView.ScaleType scaleType,
                               int width, int height) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.scaleType = scaleType;
        options.width = width;
        options.height = height;
        options.animate = true;
        ImageLoader.getInstance().displayImage(context, view, url, options, null);
    }

    /** Loads a picture into a plain image view (a title-bar icon) at the size given. */
    public static void loadImage(Context context, final ImageView view, String url, int width, int height) {
        if (context == null || view == null) {
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.width = width;
        options.height = height;
        ImageLoader.getInstance().displayImage(context, url, options,
                new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extra) {
                        if (loadedImage != null) {
                            view.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onFail(String imageUrl, Object... extra) {
                    }

                    @Override
                    public void onExtend(Object... extra) {
                    }

                    @Override
                    public void onProgress(int total, int progress) {
                    }
                });
    }

    /**
     * Loads a picture as the view's background once it has come: stretched over the view when
     * fitXY, else repeated across it.
     */
    public static void loadBackground(final Context context, String url, final View view, final boolean fitXY) {
        if (context == null || view == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(context, url, new ImageLoadOptions(),
                new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extra) {
                        if (loadedImage == null) {
                            return;
                        }
                        BitmapDrawable background = new BitmapDrawable(context.getResources(), loadedImage);
                        if (!fitXY) {
                            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        }
                        view.setBackground(background);
                    }
                });
    }
}
