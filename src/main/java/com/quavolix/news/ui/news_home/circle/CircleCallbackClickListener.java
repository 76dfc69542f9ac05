package com.quavolix.news.ui.news_home.circle;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Forwards a tap on the close view to the helper's listener through the same around-click aspect.
 */
class CircleCallbackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;

    final NewsRecommendCircleHelper helper;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsRecommendCircleHelper.java", CircleCallbackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.card.tataquan.NewsRecommendCircleHelper$3",
                        "android.view.View", "view", "", "void"), 120);
    }

    CircleCallbackClickListener(NewsRecommendCircleHelper circleHelper) {
        this.helper = circleHelper;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the aspect's around advice
        try {
            // The join point carries this listener and the tapped view to the advice.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new CircleCallbackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleCallback(CircleCallbackClickListener r, View target, JoinPoint joinPoint) {
        // The listener is read at tap time, so one set after binding still receives the call.
        if (r.helper.listener != null) {
            r.helper.listener.onAction();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
