/*
 * Listener on the title bar right button, which stays hidden until a loaded review model has a
 * share body; the click goes through WovenClick.run with an ImageReviewShare4Closure.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsDetailImageReviewActivity$4 implements View.OnClickListener {
    final NewsDetailImageReviewActivity activity;

    NewsDetailImageReviewActivity$4(NewsDetailImageReviewActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$4 ajc$this, View v, JoinPoint joinPoint) {
        // Same call and label as the imv_more listener, so both buttons open the share panel in
        // the same way.
        ajc$this.activity.shareController.show(true, "右上角分享");
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ImageReviewShare4Closure::new);
    }

    /**
     * Rethrows any Throwable without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
