package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for taps on the loading view, which retry the load through AspectJFixAspect's around
 * advice.
 */
class NewsDetailImageReviewActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewsDetailImageReviewActivity this$0;

    static {
        // Builds the static join point once, at class initialisation.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("NewsDetailImageReviewActivity.java", NewsDetailImageReviewActivity$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.NewsDetailImageReviewActivity$5", "android.view.View", "v",
                "", "void"), 139);
    }

    NewsDetailImageReviewActivity$5(NewsDetailImageReviewActivity this$0) {
        this.this$0 = this$0;
    }

    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$5 ajc$this, View v, JoinPoint joinPoint) {
        // Ignores taps while the status is 111101, which is the status set just before each load
        // in the activity.
        if (ajc$this.this$0.loadingView.getStatus() != 111101) {
            ajc$this.this$0.dataLoader.load();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order must match the casts in ImageReviewRetryClosure: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ImageReviewRetryClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
