package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the back button. Its click body finishes the activity and runs through
 * AspectJFixAspect's around advice.
 */
class NewsDetailImageReviewActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewsDetailImageReviewActivity this$0;

    static {
        // Builds the static join point once, at class initialisation.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("NewsDetailImageReviewActivity.java", NewsDetailImageReviewActivity$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.NewsDetailImageReviewActivity$2", "android.view.View", "v",
                "", "void"), 118);
    }

    NewsDetailImageReviewActivity$2(NewsDetailImageReviewActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * The actual click body, reached only through ImageReviewBackClosure.
     */
    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$2 ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.this$0.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order must match the casts in ImageReviewBackClosure: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ImageReviewBackClosure(args).linkClosureAndJoinPoint(69648));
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
