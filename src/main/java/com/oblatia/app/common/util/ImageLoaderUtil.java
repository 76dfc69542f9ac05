package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks;

/**
 * Shows a picture from a url in a plain ImageView, with a placeholder until it has loaded.
 */
public class ImageLoaderUtil {

    public static void loadImage(Context context, final ImageView view, int placeholderResId, final String url) {
        view.setImageResource(placeholderResId);
        view.setTag(url);
        ImageOptions options = new ImageOptions();
        options.placeholderResId = placeholderResId;
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), url, options, new ImageLoadCallbacks.ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... extra) {
                // A recycled row may show another url by now.
                if (bitmap != null && url != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
