/*
 * Handles taps on the antenatal date label of a GravidityItem by sending the click through
 * AspectJFixAspect's around-advice with a GravidityClickLinker closure. The join point static part
 * is built once in the class initializer, and onClick combines it with this listener and the view.
 * onClickAdvice carries the work: it opens the item's date picker for its current careData and
 * records an edit on the prenatal assistant module. Throwables from the aspect are rethrown
 * unchanged through sneakyThrow.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateClickListener implements View.OnClickListener {
    final GravidityItem item;

    DateClickListener(GravidityItem item) {
        this.item = item;
    }

    /**
     * Carries the API level of GravidityItem.showDatePicker, which this click path reaches.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new GravidityClickLinker(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticPart();
    }

    // join point describing onClick for the click aspect
    private static void initStaticPart() {
        Factory factory = new Factory("GravidityItem.java", DateClickListener.class);
        joinPointStaticPart =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 84);
    }

    /**
     * careData is read from the item at click time, so the picker uses whatever setData last
     * stored.
     */
    static final void onClickAdvice(DateClickListener dateClickListener, View v, JoinPoint joinPoint) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        dateClickListener.item.showDatePicker(dateClickListener.item.careData);
        PregnancyHomeStatisticsController.getInstance().recordModuleEdit(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
    }

    // rethrows the original throwable unchanged, also checked ones
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
