/*
 * Handles clicks on the ClickHomeItem row that buildSuggestionItems in SplitItemsHelper appends
 * after the suggestions. Each click is routed through AspectJFixAspect.aroundOnClick, using a join
 * point built from the static JoinPoint.StaticPart that the class initializer sets up once.
 * onClickAdvice depends on the helper's firstItem, which is set when suggestions are built or
 * replaced by a HomeDataEvent. It opens today's knowledge screen at that item's position, sends
 * two tracking events and records the daily-tips module statistic.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.view.View;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DailyTipsClickListener implements View.OnClickListener {
    final SplitItemsHelper outer;

    DailyTipsClickListener(SplitItemsHelper outer) {
        this.outer = outer;
    }


    /**
     * 点击逻辑经由切面执行，实际处理在onClickAdvice中
     */
    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = null;
        Throwable error = null;
        try {
            clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            ModuleExposureClosure closure = new ModuleExposureClosure(new Object[]{this, view, clickJoinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            error = thrown;
            throw rethrow(error);
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("HomeModuleSplitItemsHelper.java", DailyTipsClickListener.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 494);
    }

    static final void onClickAdvice(DailyTipsClickListener listener, View view, JoinPoint point) {
        // Before any suggestions are built, firstItem is null and the click does nothing at all,
        // not even the statistics.
        if (listener.outer.firstItem != null) {
            YbbPregnancyToolDock.toolConfig.startTodayKnowledge(PregnancyHomeApp.getContext(), listener.outer.firstItem.getPosition());
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyHomeApp.getContext()));
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", ""));

            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
        }
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original Throwable unchanged, and the RuntimeException
        // return type lets onClick write throw rethrow(...) without declaring checked exceptions.
        throw (T) thrown;
    }

}
