/*
 * Click listener that opens its activity's gallery picker. onClick and the static onClickBody both
 * end in pickFromGallery; onClickBody takes the listener as an argument and ignores the view and
 * join point.
 */
package com.yalantis.ucrop.ttq;

import android.view.View;

import org.aspectj.lang.JoinPoint;

class TTQUCropTestActivity$GalleryClickListener implements View.OnClickListener {
    final TTQUCropTestActivity activity;

    TTQUCropTestActivity$GalleryClickListener(TTQUCropTestActivity activity) {
        this.activity = activity;
    }

    // Click body run through the AspectJ closure
    static final void onClickBody(TTQUCropTestActivity$GalleryClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.pickFromGallery();
    }

    @Override
    public void onClick(View view) {
        activity.pickFromGallery();
    }
}
