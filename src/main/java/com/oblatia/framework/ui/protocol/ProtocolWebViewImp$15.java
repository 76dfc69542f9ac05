/*
 * Image-load callback for a title-bar ImageView, capturing the owning ProtocolWebViewImp and a
 * callback ID for later clicks. On success with a non-null bitmap it shows the bitmap, makes the
 * view visible and attaches ProtocolWebViewImp$15$1. On failure it still attaches
 * ProtocolWebViewImp$15$2, so a click reaches handleClickTitleBarRightView with the same
 * callbackID even though no image or visibility change was applied.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$15 implements ImageLoader.ImageLoadListener {

    final ProtocolWebViewImp webViewImp;
    final ImageView ivLeft;
    final String callbackID;

    ProtocolWebViewImp$15(ProtocolWebViewImp webViewImp, ImageView imageView,
            String callbackID) {
        this.webViewImp = webViewImp;
        ivLeft = imageView;
        this.callbackID = callbackID;
    }

    @Override
    public void onExtend(Object... extra) {
    }

    @Override
    public void onFail(String imageUrl,
            Object... extra) {
        ivLeft.setOnClickListener(new ProtocolWebViewImp$15$2(this));
    }

    @Override
    public void onProgress(int loaded, int total) {
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... extra) {
        // A success call with a null bitmap changes nothing: no image, visibility or click
        // listener is set.
        if (bitmap != null) {
            ivLeft.setImageBitmap(bitmap);
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new ProtocolWebViewImp$15$1(this));
        }
    }
}
