/*
 * Handles taps on the suggestion module's "more" view by passing them through AspectJFixAspect's
 * aroundOnClick advice. onClick builds a join point from the shared static pointcut and packs it,
 * itself and the view into a SuggestClickClosure. If the advice proceeds, trackSuggestClick opens
 * the knowledge tool for the owning module and records statistics.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SuggestClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickPointcut = null;
    final SuggestHomeModule outer;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("HomeModuleSuggest.java", SuggestClickListener.class);
        clickPointcut = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleSuggest$2",
                                "android.view.View", "v", "", "void"), 93);
    }

    SuggestClickListener(SuggestHomeModule outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        //点击经切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the casts in SuggestClickClosure.run: listener, view, join
            // point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new SuggestClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens knowledge for the owning module's name, records two click events, then marks the
     * daily-tips module as used.
     */
    static final void trackSuggestClick(final SuggestClickListener listener, final View v, JoinPoint joinPoint) {
        YbbPregnancyToolDock.toolConfig.startKnowledge(PregnancyHomeApp.getContext(), listener.outer.getName());
        //点击更多
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
                new EventTracker.UmEventBuilder("jrjy-ckgd")
                .addMode(PregnancyHomeApp.getContext()));

        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("zsk").
                addAttribute("from", "首页-知识库"));

        //统计交互
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
    }

    /**
     * Generic inference lets a checked Throwable escape without a throws clause; the method never
     * returns, and its RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
