package com.oblatia.seeyoubaby.common.widget.likewechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;

/**
 * Loads one picture of {@link ImageWatcher} (a url or a local path) into its page through Glide,
 * with the small picture, when there is one, shown until the big one is in.
 */
public class ImageWatcherLoader {

    /** Told once the page's picture is in, or failed. */
    public interface LoadCallback {
        void onLoadFinished();
    }

    public void load(Context context, String url, @Nullable String thumbnailUrl, ImageView target,
                     final LoadCallback callback) {
        if (GlideUtil.isInvalidContext(context)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty() && !thumbnailUrl.equals(url)) {
            request = request.thumbnail(Glide.with(context).load(thumbnailUrl));
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                callback.onLoadFinished();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                callback.onLoadFinished();
                return false;
            }
        }).into(target);
    }
}
