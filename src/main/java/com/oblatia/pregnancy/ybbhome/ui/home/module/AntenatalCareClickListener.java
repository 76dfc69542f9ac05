/*
 * Title click listener for the antenatal-care module that sends each click through the click
 * aspect before doing the work. onClick builds a join point from the static part prepared at class
 * load. It packs the listener, view and join point into a closure and gives it to the around-click
 * advice. If the advice proceeds, the closure calls onClickInner, which opens the antenatal-care
 * main page and records statistics and a tool-dock load.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class AntenatalCareClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer, before any click; every instance shares it because it
     * describes the method, not a single call.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final HomeModuleAntenatalCare outer;
    final List items;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        staticPart = (factory = new Factory("HomeModuleAntenatalCare.java", AntenatalCareClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleAntenatalCare$1",
                "android.view.View", "view", "", "void"), 52);
    }

    AntenatalCareClickListener(HomeModuleAntenatalCare outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    // The actual click work, invoked through the click aspect
    static final void onClickInner(AntenatalCareClickListener listener, View v, JoinPoint joinPoint) {
        // startAntenatalCare does nothing when items is null or empty, but the statistics and dock
        // calls below still run.
        HomeModuleAntenatalCare.startAntenatalCare(listener.outer.controller, v.getContext(), listener.items);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 2);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The order listener, view, join point must match the indexes
            // AntenatalCareClickJoinPoint.run reads.
            aspect.aroundOnClick(new AntenatalCareClickJoinPoint(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, and the erased cast lets any Throwable,
        // checked ones included, leave onClick unwrapped.
        throw (T) thrown;
    }
}
