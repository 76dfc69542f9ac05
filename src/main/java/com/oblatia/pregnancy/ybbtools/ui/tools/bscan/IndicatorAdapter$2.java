/*
 * Handles clicks on the header's tv_estimate view, mirroring IndicatorAdapter$1. onClick wraps the
 * click in a JoinPoint and gives an EstimateClickClosure holding this listener, the view and the
 * join point to AspectJFixAspect.aroundOnClick. handleClick is reached through
 * EstimateClickClosure.run. It logs an event and opens YuntongActivity with 1 instead of 0, plus
 * the adapter's pregnancy type.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IndicatorAdapter$2 implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by all instances.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final IndicatorAdapter adapter;

    static {
        initStaticPart();
    }

    // join point of onClick handed to the around advice
    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("IndicatorAdapter.java", IndicatorAdapter$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 103);
    }

    IndicatorAdapter$2(IndicatorAdapter adapter) {
        this.adapter = adapter;
    }

    static final void handleClick(IndicatorAdapter$2 listener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(ToolInjector.getContext(), "");
        YuntongActivity.enterActivity(listener.adapter.context, 1, listener.adapter.pregnancyType);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Slot order must match the casts in EstimateClickClosure.run: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new EstimateClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave onClick as is
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
