/*
 * Click listener for the login button shown on the prompt view. onClick creates a join point from
 * the static part set in the class initializer and passes the listener, the view and the join
 * point to AspectJFixAspect.aroundOnClick as a closure. handleLoginClick holds the login action:
 * when ActionGate allows it, it records a "login" event and starts TaeLoginManager's login for the
 * host activity with no callback. The fragment picks up the result later through loadData or
 * refreshFragment.
 */
package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import com.oblatia.ecobase.manager.TaeLoginManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Taobao login button listener. Clicks go through AspectJFixAspect.aroundClick rather than calling
 * handleLoginClick directly.
 */
class SheepCartFragment$4 implements View.OnClickListener {
    /**
     * Shared by all instances; the static initializer fills it before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SheepCartFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SheepCartFragment.java", SheepCartFragment$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.eco.tae.ui.cart.SheepCartFragment$4", "android.view.View", "v", "",
                "void"), 187);
    }

    SheepCartFragment$4(SheepCartFragment sheepCartFragment) {
        this.fragment = sheepCartFragment;
    }

    static final void handleLoginClick(SheepCartFragment$4 listener, View view,
                                       JoinPoint joinPoint) {
        // When ActionGate reports the action as not allowed, the click does nothing and no event
        // is recorded.
        if (ActionGate.isAllowed()) {
            NodeEventStatistics.track("login");
            // The callback is null here, so the cart does not reload from this call.
            TaeLoginManager.getInstance().login(listener.fragment.getActivity(), null);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new LocalClosureAndJoinPoint5andAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Throwables from the aspect pass through without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
