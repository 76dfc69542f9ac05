/*
 * Handles clicks on the header ad container by sending each click through the AspectJ runtime
 * rather than handling it directly. onClick builds a join point from the static part prepared when
 * the class loads. It packs this listener, the clicked view and that join point into a
 * HeaderClickListenerClosure and passes it to AspectJFixAspect.aroundOnClick. When the closure
 * runs, it calls onClick_aroundBody0, which hands the captured context and model to
 * ViewUtil.clickAd.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderClickListener implements View.OnClickListener {

    /**
     * Starts as null and is filled once by the static initializer, before any instance can call
     * onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final NewsDetailHeaderCRView outerView;
    final Context context;
    final CRModel model;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Describes a method-execution join point for onClick(View), shared by every click on
        // every instance.
        ajc$tjp_0 = (factory = new Factory("NewsDetailHeaderCRView.java", HeaderClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.NewsDetailHeaderCRView$1",
                "android.view.View", "v", "", "void"), 78);
    }

    HeaderClickListener(NewsDetailHeaderCRView outerView, Context context, CRModel model) {
        this.outerView = outerView;
        this.context = context;
        this.model = model;
    }

    /**
     * The body that runs when the closure is invoked; the view and join point are accepted but not
     * read.
     */
    static final void onClick_aroundBody0(HeaderClickListener listener, View view, JoinPoint joinPoint) {
        ViewUtil.clickAd(listener.context, listener.model, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Order matters: HeaderClickListenerClosure.run reads index 0 as the listener, 1 as
            // the view and 2 as the join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HeaderClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The return type only lets the caller write throw here, so any Throwable from the
            // aspect leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
