/*
 * Handles taps on a row's set-time button in the prenatal check helper list. onClick builds a join
 * point from the static part prepared once in the class initializer. It packs this listener, the
 * view and that join point into a GravidityCheckClickClosure and passes the closure to
 * AspectJFixAspect.aroundOnClick. When the aspect proceeds, handleClick opens the adapter's date
 * picker for the stored row and item. It then records one statistics event for the prenatal
 * assistant module.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GravidityCheckHelperClickListener implements View.OnClickListener{

    final HomeGravidityCheckHelperAdapter adapter;
    final View view;
    final HomeAntenataCareDO hacdo;

    GravidityCheckHelperClickListener(HomeGravidityCheckHelperAdapter adapter, View view, HomeAntenataCareDO hacdo){
        this.adapter = adapter;
        this.view = view;
        this.hacdo = hacdo;
    }

    /**
     * The picker is opened with the row view and item captured when the listener was built, not
     * the clicked button passed in as view, so it acts on the row whose button was tapped.
     */
    static final void handleClick(GravidityCheckHelperClickListener cc, View view, JoinPoint joinPoint){
      int[] location =  new int[2];
        view.getLocationOnScreen(location);
        cc.adapter.showTimePicker(cc.view, cc.hacdo);
        PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new GravidityCheckClickClosure(new Object[]{
                    this,
                    view,
                    clickPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static initializer sets this before any instance exists, so onClick always sees it set.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("HomeGravidityCheckHelperAdapter.java", GravidityCheckHelperClickListener.class);
        // Describes a method-execution of onClick on the adapter's inner listener type, taking one
        // View and returning void, so the aspect sees the click under that signature.
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.oblatia.pregnancy.plugin.ui.home.HomeGravidityCheckHelperAdapter$1",
                        "android.view.View",
                        "view",
                        "",
                        "void"),
                85);
    }

}
