/*
 * Handles taps on the mother-tips layout. onClick builds a join point from the static part created
 * once in the static initializer. It then hands a TipsClickClosure holding the listener, the view
 * and that join point to AspectJFixAspect.aroundOnClick, and the closure calls handleClick when
 * the advice proceeds. handleClick records statistics and opens MotherChangeActivity for the week
 * of the pager's current item, passing the tip text that is shown.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherTipsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final ImmersiveHomePageHuaiYunFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ImmersiveHomePageHuaiYunFragment.java", MotherTipsClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 143);
    }

    MotherTipsClickListener(ImmersiveHomePageHuaiYunFragment fragment) {
        this.fragment = fragment;
    }

    static final void handleClick(MotherTipsClickListener listener, View view, JoinPoint joinPoint) {
        // Does nothing until the header's pager and adapter exist.
        if (listener.fragment.adapter == null || listener.fragment.pager == null) {
            return;
        }
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
        EventTracker.trackDelayed(PregnancyHomeApp.getContext(), "");
        // Makes the item index 1-based and divides by 7 with integer division. Item 12 gives 13 /
        // 7 = 1, and item 13 gives 14 / 7 = 2.
        int position = listener.fragment.pager.getCurrentItem() + 1;
        MotherChangeActivity.Companion.start(PregnancyHomeApp.getContext(), (position) / 7, listener.fragment.motherTipsText.getText().toString(), false);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // The join point names this listener as both this and target, with the clicked view as
            // its argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            aspectOf.aroundOnClick(new TipsClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the advice's throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
