/*
 * Handles clicks on a recommendation row by routing them through the AspectJ runtime. onClick
 * builds a join point from the static part made when the class loads. It puts this listener, the
 * view and the join point into a RecommendClickListenerClosure and passes it to
 * AspectJFixAspect.aroundOnClick. Running the closure calls onClick_aroundBody0, which forwards
 * the captured model to the row's handleClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecommendClickListener implements View.OnClickListener {

    /**
     * Filled once by the static initializer and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final NewsDetailRecommendCRView outerView;
    final CRModel crModel;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("NewsDetailRecommendCRView.java", RecommendClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.NewsDetailRecommendCRView$1",
                "android.view.View", "v", "", "void"), 157);
    }

    RecommendClickListener(NewsDetailRecommendCRView outerView, CRModel crModel) {
        this.outerView = outerView;
        this.crModel = crModel;
    }

    static final void onClick_aroundBody0(RecommendClickListener listener, View view, JoinPoint joinPoint) {
        // handleClick ignores a null model, so a missing model does nothing here.
        listener.outerView.handleClick(listener.crModel);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // RecommendClickListenerClosure.run reads index 0 as the listener, 1 as the view and 2
            // as the join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new RecommendClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the aspect leave onClick without being wrapped.
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
