package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$22 implements ImageLoader.ImageLoadListener {

    /**
     * Image load listener for a top bar button icon; unlike ProtocolWebViewImp$18, it runs no
     * interceptors and leaves the scale type unchanged.
     */
    final ProtocolWebViewImp webViewImp;
    final ImageView imageView;
    final ProtocolWebViewImp.TopbarButton button;

    ProtocolWebViewImp$22(ProtocolWebViewImp protocolwebviewimp, ImageView imageview,
            ProtocolWebViewImp.TopbarButton constants) {
        this.webViewImp = protocolwebviewimp;
        this.imageView = imageview;
        this.button = constants;
    }

    @Override
    public void onExtend(Object... aobj) {
    }

    /**
     * On failure no click listener is set, so the icon stays inert.
     */
    @Override
    public void onFail(String s,
            Object... aobj) {
    }

    @Override
    public void onProgress(int i, int j) {
    }

    @Override
    public void onSuccess(ImageView imageview, Bitmap bitmap, String s, Object... aobj) {
        // A null bitmap leaves the view hidden or unchanged, with no click handling.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new ProtocolWebViewImp$22$1(this));
        }
    }
}
