/*
 * Handles clicks on the feeds rotate view's ad container by passing each click through an around
 * advice before the ad-click action runs. The static part is built once at class load. onClick
 * wraps this listener, the view and a fresh join point in a closure and hands it to
 * AspectJFixAspect. The closure's run then calls handleClick, which opens the ad for the owning
 * view's model.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRFeedsRotateView$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;
    final  CRFeedsRotateView feedsView;

    static {
        // Runs at class load, so clickJoinPoint is set before any onClick passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("CRFeedsRotateView.java", CRFeedsRotateView$1.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRFeedsRotateView$1", "android.view.View", "v", "", "void"), 73);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect createAspect = AspectJFixAspect.getInstance();
            createAspect.aroundOnClick(new CRFeedsRotateView$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    CRFeedsRotateView$1(CRFeedsRotateView crFeedsRotateView) {
        this.feedsView = crFeedsRotateView;
    }

    /**
     * Static so the closure can call it with the listener it captured; the view and join point are
     * not used here.
     */
    static final void handleClick(CRFeedsRotateView$1 clickListener, View view, JoinPoint joinPoint) {
        ViewUtil.clickAd(clickListener.feedsView.getContext(), clickListener.feedsView.mCRModel, true);
    }

    // Rethrows whatever the advice threw without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
