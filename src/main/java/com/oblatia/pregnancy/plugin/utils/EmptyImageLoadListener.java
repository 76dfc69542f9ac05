/*
 * A do-nothing ImageLoader.ImageLoadListener for callers that must pass a listener but have no use
 * for load success, failure, progress or extended results.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

/**
 * 图片加载默认监听器，不做任何处理
 */
public class EmptyImageLoadListener implements ImageLoader.ImageLoadListener {
    @Override
    public void onExtend(Object... result) {
    }

    @Override
    public void onFail(String reason, Object... result) {
    }

    @Override
    public void onProgress(int progress, int current) {
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap, String loadType,
            Object... result) {
    }
}
