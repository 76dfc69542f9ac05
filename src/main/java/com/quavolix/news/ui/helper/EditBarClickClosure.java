package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the edit bar; the click goes through the AspectJ around advice before
 * performClick runs.
 */
class EditBarClickClosure implements android.view.View.OnClickListener {
    final NewsVideoDetailSubReviewHelper helper;

    EditBarClickClosure(NewsVideoDetailSubReviewHelper helper) {
        this.helper = helper;
    }

    /**
     * Sets the reply target to the shown review with no sub-reply; currentReview is null until a
     * load or an add sets it.
     */
    static final void performClick(EditBarClickClosure closure, View v, JoinPoint jp) {
        closure.helper.replyListener.setReplyTarget(
                closure.helper.reviewPosition,
                closure.helper.currentReview,
                null,
                closure.helper.newsId);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(ajc$initialiseJPS, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, jp};
            // The advice decides whether the wrapped click runs; 69648 is passed through as the
            // closure flags.
            aspect.aroundOnClick(new EditBarClickJoinPoint(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$initialiseJPS = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point once, when the class loads; makeJP in onClick needs it to be
     * non-null.
     */
    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("NewsVideoDetailSubReviewHelper.java", EditBarClickClosure.class);
        ajc$initialiseJPS = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.helper.NewsVideoDetailSubReviewHelper$1", "android.view.View", "v", "", "void"), 83);
    }

}
