/*
 * Click handler for vaccine rows. onClick builds an AspectJ join point and hands a
 * VaccineClickClosure to AspectJFixAspect's around advice, which runs onClickBody if it proceeds.
 * The body opens the vaccine tool's fixed URI, records the home-vaccine module statistic, then
 * reports the vaccine tool id. It reads neither the tapped view nor any row data.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VaccineItemClickListener implements View.OnClickListener {
    final VaccineAdapter adapter;

    VaccineItemClickListener(final VaccineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The state order (listener, view, join point) must match the casts in
            // VaccineClickClosure.run.
            AspectJFixAspect.getInstance().aroundOnClick(new VaccineClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // the advice may throw checked throwables; pass them on unchanged
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(VaccineItemClickListener vaccineItemClickListener, View v, JoinPoint joinPoint) {
        // The same fixed URI opens whichever row was tapped.
        UiInterpreter.getInstance().openUri("oblatia:///tools/vaccinum");
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VACCINE);

        // Runs only after navigation and the module statistic, so an exception in either skips
        // this report.
        YbbPregnancyToolDock.getInstance().loadStaticTool(
                ToolId.VACCINE.getToolId(),
                1, 2);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Invoked by the static block, so ajc$tjp_0 is ready before onClick first reads it.
     */
    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("HomeVaccineAdapter.java", VaccineItemClickListener.class);
        ajc$tjp_0 = aspectFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 54);
    }

    static {
        ajc$preClinit();
    }
}
