/*
 * Handles the vaccine module's "see more" tap by passing it through AspectJFixAspect's
 * aroundOnClick advice. onClick packs itself, the view and a join point built from the shared
 * static pointcut into a VaccineClickClosure. If the advice proceeds, trackVaccineClick opens the
 * vaccine tool page and records statistics.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VaccineClickListener implements View.OnClickListener {
    /**
     * Created once when the class loads and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickPointcut = null;
    final VaccineHomeModule outer;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("HomeModuleVaccine.java", VaccineClickListener.class);
        clickPointcut = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleVaccine$1",
                                "android.view.View", "view", "", "void"), 45);
    }

    VaccineClickListener(VaccineHomeModule outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        //点击经切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the casts in VaccineClickClosure.run: listener, view, join
            // point.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new VaccineClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens the vaccine tool route and marks the vaccine module as used. It then calls
     * loadStaticTool with 1 and 2, whereas the module constructor passes 1 and 1.
     */
    static final void trackVaccineClick(final VaccineClickListener listener,final View view, final JoinPoint joinPoint) {
        UiInterpreter.getInstance().open("oblatia:///tools/vaccinum");
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VACCINE);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VACCINE.getToolId(), 1, 2);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
