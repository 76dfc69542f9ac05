/*
 * Routes a click on the rebate bar or its expanded panel through AspectJFixAspect's around-click
 * advice. The static join-point description of onClick is built once, at class initialisation.
 * Each click builds a join point from that description. It packs the listener, the view and the
 * join point into a RebateClickClosure and hands it to aroundOnClick.
 */
package com.oblatia.ecomain.ui.tpmall;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the rebate bar and panel. The click goes through AspectJFixAspect so click
 * advice runs around it.
 */
class TpMallFragment$2 implements View.OnClickListener {
    /**
     * Describes onClick's execution and is filled in the static initialiser before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final TpMallFragment host;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TpMallFragment.java", TpMallFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.tpmall.TpMallFragment$2", "android.view.View", "v", "",
                        "void"), 346);
    }

    TpMallFragment$2(final TpMallFragment host) {
        this.host = host;
    }

    /**
     * Carries the click's work, toggling the rebate panel on the host; being static, it reaches
     * the host through the listener argument.
     */
    static final void onClick_aroundBody0(TpMallFragment$2 listener, View view, JoinPoint point) {
        listener.host.handleRebateClick();
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new RebateClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Type erasure makes the cast a no-op, so checked throwables escape onClick unchanged instead
     * of being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
