/*
 * Back button listener for the image review screen; the tap is routed through WovenClick.run with
 * an ImageReviewBackClosure, whose run calls the static body, and the body finishes the activity.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsDetailImageReviewActivity$2 implements View.OnClickListener {
    final NewsDetailImageReviewActivity activity;

    NewsDetailImageReviewActivity$2(NewsDetailImageReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Static so the closure can call it with the listener passed in explicitly.
     */
    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$2 ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.activity.finish();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ImageReviewBackClosure::new);
    }

    /**
     * Throws any Throwable unchanged, using an unchecked generic cast so checked exceptions need
     * no declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
