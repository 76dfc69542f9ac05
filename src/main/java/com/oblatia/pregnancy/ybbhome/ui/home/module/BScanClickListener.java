/*
 * Title click listener for the B-scan module, sent through the click aspect. onClick packs the
 * listener, the view and a join point built from the static part into a closure for the
 * around-click advice. On proceed, onClickInner opens the B-scan page for the current pregnancy
 * week, sends two tracking events and records a tool-dock load.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    /**
     * Its fields are read at click time, so the page opens for the position of the module's latest
     * bind, not the one current when this listener was made.
     */
    final HomeModuleBScan outer;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        staticPart = (factory = new Factory("HomeModuleBScan.java", BScanClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleBScan$1",
                "android.view.View", "v", "", "void"), 46);
    }

    BScanClickListener(HomeModuleBScan outer) {
        this.outer = outer;
    }

    // The actual click work, invoked through the click aspect
    static final void onClickInner(BScanClickListener listener, View v, JoinPoint joinPoint) {
        // The week is derived like BaseHomeModule.weeks with integer division: position 69 gives
        // (69 + 1) / 7 = 10, and position 5 gives 0.
        listener.outer.controller.getToToolStub().goBScanActivity(listener.outer.context, (listener.outer.position + 1) / 7);
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-bcd").addMode(PregnancyHomeApp.getContext()));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("bcd").addAttribute("from", "首页-b超单"));
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.BSCAN.getToolId(), 1, 2);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new BScanClickJoinPoint(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
