/*
 * Retry handler on the activity's loading view: WovenClick.run gets an ImageReviewRetryClosure,
 * whose run calls the static body, and the body reloads the review list through the activity's
 * shared ListLoader.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsDetailImageReviewActivity$5 implements View.OnClickListener {
    final NewsDetailImageReviewActivity activity;

    NewsDetailImageReviewActivity$5(NewsDetailImageReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the package-private loadingView and dataLoader fields of the activity, so those fields
     * must be assigned before a tap can arrive.
     */
    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$5 ajc$this, View v, JoinPoint joinPoint) {
        // Ignores taps while the status is STATUS_LOADING, which is the status set just before each load
        // in the activity.
        if (ajc$this.activity.loadingView.getStatus() != LoadingView.STATUS_LOADING) {
            ajc$this.activity.dataLoader.load();
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ImageReviewRetryClosure::new);
    }

    /**
     * Rethrows any Throwable unchanged, using a generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
