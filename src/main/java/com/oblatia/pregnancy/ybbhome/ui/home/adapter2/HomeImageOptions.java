/*
 * Builds three image option sets from screen density and the fullWidthImage flag, each through a
 * shared helper that starts from a fresh ImageOptions.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.content.Context;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Image options shared by the home list items.
 */

public class HomeImageOptions {

    public final ImageOptions largeImageOptions;
    public final ImageOptions smallImageOptions;
    public final ImageOptions thumbImageOptions;

    public HomeImageOptions(Context context, boolean fullWidthImage) {
        // When fullWidthImage is set, the first argument is a third of the screen width less 52dp;
        // for example, 1080px minus 156px at density 3 gives 308. Otherwise it is 0.
        largeImageOptions = buildOptions(fullWidthImage
                        ? (DensityUtil.getScreenWidth(PregnancyHomeApp.getContext())
                        - DensityUtil.dip2px(PregnancyHomeApp.getContext(), 52.0F)) / 3 : 0  /*width*/,
                0 /*height*/, fullWidthImage ? 4 : 0 /*radius*/);
        // The small and thumb options are built from identical arguments, 113 by 75 dp converted
        // to pixels.
        smallImageOptions = buildOptions(DensityUtil.dip2px(context, 113.0F) /*width*/,
                DensityUtil.dip2px(context, 75.0F) /*height*/, fullWidthImage ? 4 : 0 /*radius*/);
        thumbImageOptions = buildOptions(DensityUtil.dip2px(context, 113.0F) /*width*/,
                DensityUtil.dip2px(context, 75.0F) /*height*/, fullWidthImage ? 4 : 0 /*radius*/);
    }

    /**
     * Each argument is copied into its field only when it is positive, so a 0 leaves that field at
     * its ImageOptions default.
     */
    private ImageOptions buildOptions(int errorResId, int placeholderResId, int fadeDuration) {
        ImageOptions ref = new ImageOptions();
        int black_f = R.color.black_f;
        ref.width = black_f;
        ref.height = black_f;
        ref.radius = black_f;
        if (errorResId > 0)
            ref.errorResId = errorResId;
        if (placeholderResId > 0)
            ref.placeholderResId = placeholderResId;
        if (fadeDuration > 0)
            ref.fadeDuration = fadeDuration;
        return ref;
    }

}
