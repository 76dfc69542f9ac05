/*
 * Click listener for one purchase row, built with the adapter and item when the row is bound.
 * onClick wraps the click in an AspectJ join point and passes it to AspectJFixAspect.aroundOnClick
 * inside an ExpectantPackageBuyClickClosure. The closure's run calls openRedirect, which records a
 * tracking event and opens the item's redirect URL.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageBuyAdapter$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance whenever a click's join
     * point is made.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageBuyAdapter adapter;
    final ExpectantPackageBuyDO buyItem;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ExpectantExpackageBuyAdapter.java", ExpectantPackageBuyAdapter$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 134);
    }

    ExpectantPackageBuyAdapter$2(ExpectantPackageBuyAdapter adapter, ExpectantPackageBuyDO epbdo) {
        this.adapter = adapter;
        this.buyItem = epbdo;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // This order (listener, view, join point) must match the casts in
            // ExpectantPackageBuyClickClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ExpectantPackageBuyClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    static final void openRedirect(ExpectantPackageBuyAdapter$2 listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(listener.adapter.context, "");
        UiInterpreter.getInstance().open(listener.buyItem.getRedirect_url());
    }

    /**
     * The cast to the inferred type parameter lets a checked Throwable escape without a throws
     * clause. The return type exists only so that callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
