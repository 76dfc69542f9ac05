package com.oblatia.seeyoubaby.ui.pregnancy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Shows the pictures of the baby's week tips (one picture full width, two side by side) and keeps
 * whether the baby-growth page has been opened.
 */
public class BabyGrowHelper {

    /** Set once the baby-growth page has been shown. */
    public static boolean babyGrowStyleLoaded = false;

    public static void loadSingleImage(Context context, LoaderImageView view, String url) {
        ImageLoader.getInstance().display(context, view, url, options(context), null);
    }

    public static void loadDoubleImages(Context context, LoaderImageView left, LoaderImageView right,
                                        String leftUrl, String rightUrl) {
        ImageLoader.getInstance().display(context, left, leftUrl, options(context), null);
        ImageLoader.getInstance().display(context, right, rightUrl, options(context), null);
    }

    private static ImageOptions options(Context context) {
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.radius = DensityUtil.dipToPx(context, 4);
        return options;
    }
}
