/*
 * Image-load callback for a top-bar image button described by a TopbarButton. A successful load
 * with a non-null bitmap shows the image, makes the stored view visible and attaches
 * ProtocolWebViewImp$22$1, whose click forwards button.callbackid to handleClickTitleBarRightView.
 * On failure the view is left untouched and gets no listener.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$22 implements ImageLoader.ImageLoadListener {

    final ProtocolWebViewImp webViewImp;
    final ImageView imageView;
    final ProtocolWebViewImp.TopbarButton button;

    ProtocolWebViewImp$22(ProtocolWebViewImp webViewImp, ImageView imageView,
            ProtocolWebViewImp.TopbarButton button) {
        this.webViewImp = webViewImp;
        this.imageView = imageView;
        this.button = button;
    }

    @Override
    public void onExtend(Object... extra) {
    }

    @Override
    public void onFail(String imageUrl,
            Object... extra) {
    }

    @Override
    public void onProgress(int loaded, int total) {
    }

    @Override
    public void onSuccess(ImageView imageview, Bitmap bitmap, String imageUrl, Object... extra) {
        // Changes go to the stored imageView field; the imageview parameter of onSuccess is
        // ignored.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new ProtocolWebViewImp$22$1(this));
        }
    }
}
