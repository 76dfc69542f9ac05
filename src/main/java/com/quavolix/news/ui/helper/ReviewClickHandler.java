package com.quavolix.news.ui.helper;

import android.view.View;

import com.quavolix.news.ui.news_home.dialog.FeedBackDialog;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReviewClickHandler implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPointcut = null;
    final PraiseCommendHelper helper;

    static {
        initPointcut();
    }

    /**
     * Creates the static join point once, when the class loads; the names recorded in it are
     * metadata only.
     */
    private static void initPointcut() {
        Factory factory;
        clickPointcut = (factory = new Factory("NewsPraiseCommendViewHelper.java",
                com.quavolix.news.ui.helper.ReviewClickHandler.class)).makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.helper.NewsPraiseCommendViewHelper$3", 
                "android.view.View", "v", "", "void"), 78);
    }

    ReviewClickHandler(PraiseCommendHelper helper) {
        this.helper = helper;
    }

    static final void onClickAdvice(ReviewClickHandler handler, View view, JoinPoint joinPoint) {
        // With no review model set, the click neither logs an event nor shows the dialog.
        if (handler.helper.reviewListModel != null) {
            EventLogger.getInstance().recordEvent(handler.helper.context,
                    "twzx_bxh", -334, null);
            new FeedBackDialog(handler.helper.context, handler.helper.newsId,
                    handler.helper.reviewListModel.recomm_type, 
                    handler.helper.reviewListModel.label).show();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the around advice, which calls onClickAdvice by way of
        // ReviewClickClosure.
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] objects = {this, view, joinPoint};
            aspect.aroundOnClick((new com.quavolix.news.ui.helper.ReviewClickClosure(objects))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
