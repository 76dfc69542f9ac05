/*
 * Handles a click on one B-scan grid cell by passing it through an AspectJ around advice instead
 * of acting directly. onClick builds a join point from the static part set up at class load, wraps
 * this listener, the view and that join point in an ItemClickClosure, and hands it to
 * AspectJFixAspect.aroundOnClick. The closure's run calls onClickAdvice, which records a tracking
 * event with the item name and opens the B-scan detail screen for the item using the adapter's
 * context.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanItemClickListener implements View.OnClickListener {
    final BScanDO item;
    final BScanGridAdapter adapter;

    BScanItemClickListener(BScanGridAdapter adapter, BScanDO item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Static so the closure can call it with the listener passed in; the join point argument is
     * not read here.
     */
    static final void onClickAdvice(BScanItemClickListener closedClass, View arg0, JoinPoint aroundClosure) {
        EventTracker.trackEventAttribute(ToolInjector.getContext(),
                "", closedClass.item.getItem());
        YbbPregnancyToolDock.toolConfig.startBScanDetail(closedClass.adapter.context, closedClass.item, -1, false);
    }


    static {
        // Runs once at class load, before any onClick can read clickJoinPoint.
        initJoinPoints();
    }

    /**
     * Declared without an initializer, so the value assigned by the earlier static block is kept.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {
        Factory workbench = new Factory("BScanGridViewAdapter.java", BScanItemClickListener.class);
        clickJoinPoint = workbench.makeSJP("method-execution", workbench.makeMethodSig("1", "onClick",
                "",
                "android.view.View",
                "arg0",
                "",
                "void"), 69);
    }

    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint workbench = Factory.makeJP(clickJoinPoint, this, this, arg0);
            AspectJFixAspect aspectOf = AspectJFixAspect.aspectOf();
            // The array order (listener, view, join point) must match the indices
            // ItemClickClosure.run reads.
            ProceedingJoinPoint linkClosureAndJoinPoint = new ItemClickClosure(new Object[]{this, arg0, workbench}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves unchanged, checked ones included, without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, since the advice may declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
