package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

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
}
