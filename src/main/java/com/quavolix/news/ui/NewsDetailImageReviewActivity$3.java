package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the more icon. Its click body opens the share panel and runs through
 * AspectJFixAspect's around advice.
 */
class NewsDetailImageReviewActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewsDetailImageReviewActivity this$0;

    static {
        // Builds the static join point once, at class initialisation.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("NewsDetailImageReviewActivity.java", NewsDetailImageReviewActivity$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.NewsDetailImageReviewActivity$3", "android.view.View", "v",
                "", "void"), 124);
    }

    NewsDetailImageReviewActivity$3(NewsDetailImageReviewActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * The actual click body, reached only through ImageReviewShare3Closure.
     */
    static final void onClick_aroundBody0(NewsDetailImageReviewActivity$3 ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.this$0.shareController.show(true, "右上角分享");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order must match the casts in ImageReviewShare3Closure: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ImageReviewShare3Closure(args).linkClosureAndJoinPoint(69648));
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
