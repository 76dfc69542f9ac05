/*
 * Handles a click on the suggestion module's bottom see-more bean. onClick wraps its own execution
 * in an AspectJ join point and hands a closure holding the listener, view and join point to
 * AspectJFixAspect.aroundOnClick. handleDailyTipsClick reads the helper's suggestionData, which
 * addSuggestionModule and the suggestion refresh handler set to the first suggestion. When it is
 * set, the method opens daily tips at that item's position, records two statistics events and
 * posts a daily-tips module click.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DailyTipsClickListener implements View.OnClickListener {
    final HomeModuleSplitItemsHelper helper;

    DailyTipsClickListener(HomeModuleSplitItemsHelper helper) {
        this.helper = helper;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeModuleSplitItemsHelper.java", DailyTipsClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 494);
    }

    @Override
    public void onClick(View v) {
        /****AOP start****/
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
        aspectExecutor.aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        /****AOP end****/
    }

    static final void handleDailyTipsClick(DailyTipsClickListener click, View v0, JoinPoint joinPoint) {
        // suggestionData stays null until a suggestion module has been built, so a click before
        // that opens nothing and records no statistics.
        if (click.helper.suggestionData != null) {
            // The position always comes from the first suggestion of the latest build or refresh,
            // not from any suggestion the user looked at.
            YbbPregnancyToolDock.toolStub.goDailyTips(PregnancyHomeApp.getContext(), click.helper.suggestionData.getPosition());
            // 统计
            StatisticsManager.onEventWithParams(PregnancyHomeApp.getContext(),
                    new StatisticsManager.StatisticsEvent("")
                            .attachContext(PregnancyHomeApp.getContext()));
            StatisticsManager.onEventWithParams(PregnancyHomeApp.getContext(),
                    new StatisticsManager.StatisticsEvent("")
                            .put("from", ""));

            PregnancyHomeStatisticsController.getInstance().postModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
        }
    }
}
