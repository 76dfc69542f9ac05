/*
 * Image-load callback for a title-bar image that also has a companion TextView. On success with a
 * non-null bitmap it displays the bitmap, makes the view visible and attaches
 * ProtocolWebViewImp$18$1, so clicks reach handleClickTitleBarRightView with the stored callback
 * ID. It then lets each registered right-button interceptor adjust the text and image views.
 * Failure, progress and extra events are ignored, unlike ProtocolWebViewImp$15, which still
 * attaches a listener on failure.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$18 implements ImageLoader.ImageLoadListener {

    final ProtocolWebViewImp webViewImp;
    final ImageView ivRight;
    final String callbackID;
    final TextView tvRight;

    ProtocolWebViewImp$18(ProtocolWebViewImp webViewImp, ImageView imageView,
            String callbackID, TextView textView) {
        this.webViewImp = webViewImp;
        ivRight = imageView;
        this.callbackID = callbackID;
        tvRight = textView;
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
    public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... extra) {
        if (bitmap != null) {
            ivRight.setImageBitmap(bitmap);
            // CENTER_INSIDE keeps the whole bitmap visible, scaling it down only when it is larger
            // than the view.
            ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(new ProtocolWebViewImp$18$1(this));

            // Interceptors run after the image, visibility and listener are set, so they see the
            // final state. An exception from fetching or running them is printed and swallowed,
            // and the interceptors after the one that threw are skipped.
            try {
                List<ProtocolInteceptor.ProtocolRightBtnInterceptor> list = ProtocolInteceptor.getRightBtnInterceptors();
                // A null or empty list skips the loop.
                if (list != null && list.size() > 0) {
                    Iterator iterator = list
                            .iterator();
                    while (iterator.hasNext()) {
                        ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor = (ProtocolInteceptor.ProtocolRightBtnInterceptor) iterator
                                .next();
                        interceptor.aftrer(tvRight, ivRight);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
