/*
 * Supplies the banner library with image views and loads each banner path into them through the
 * shared ImageLoader. createImageView sizes a view at full width and one third of the screen width
 * tall. displayImage asks for an image of screen width by a quarter of screen height, unless a
 * height was passed in. Both sizes are worked out on first use and kept.
 */
package com.oblatia.ecobase.widget.imageloader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.ecobase.R;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<LoaderImageView> {


    /**
     * -1 means the value has not been computed yet; the int constructor sets a real height, so
     * getHeight then never replaces it.
     */
    private int height = -1;
    private int width = -1;

    public BannerImageLoader(int height){
        this.height = height;
    }

    public BannerImageLoader(){
    }

    @Override
    public void displayImage(Context context, Object path, LoaderImageView imageView) {
        // Every state resource is transparent and the fade is zero, so no placeholder colour or
        // fade-in shows while a slide loads.
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
        imageLoadOptions.placeholderRes = R.color.bg_transparent;
        imageLoadOptions.failureRes = R.color.bg_transparent;
        imageLoadOptions.retryRes = R.color.bg_transparent;
        imageLoadOptions.backgroundColor = R.color.bg_transparent;
        imageLoadOptions.fadeDuration = 0;
        imageLoadOptions.width = getWidth(context);
        imageLoadOptions.height = getHeight(context);
        imageLoadOptions.scaleType = ImageView.ScaleType.CENTER_CROP;

        // path may be any object: its toString result is used both for the GIF check and as the
        // address handed to the loader.
        if (GifUtils.isGif(path.toString())) {
            imageLoadOptions.isGif = true;
        }
        ImageLoader.getInstance().displayImage(context, imageView, path.toString(), imageLoadOptions, null);
    }

    @Override
    public LoaderImageView createImageView(Context context) {
        LoaderImageView imageView = new LoaderImageView(context);
        // The view height comes from the screen width, e.g. a 1080-pixel-wide screen gives views
        // 360 pixels tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDisplayMetrics(context).widthPixels / 3);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    //计算图片高宽
    private int getWidth(Context context) {
        // Computed once per loader instance; later calls reuse the stored value even if the
        // display metrics change.
        if (width == -1) {
            width = getDisplayMetrics(context).widthPixels;
        }
        return width;
    }

    private int getHeight(Context context) {
        if (height == -1) {
            height = DisplayUtils.getScreenHeight(context) / 4;
        }
        return height;
    }
}
