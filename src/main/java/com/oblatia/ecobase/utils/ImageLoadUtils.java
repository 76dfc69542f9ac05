package com.oblatia.ecobase.utils;

import android.content.Context;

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
}
