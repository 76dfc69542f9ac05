/*
 * Handles a tap on the daily-tips card. `trackDailyTips` opens daily tips through
 * `PregnancyToolDock` with the adapter's current `pregnancyDays`, logs statistics events and
 * records the `HOME_DAILY_TIPS` module. `onClick` does not call it directly. It builds a JoinPoint
 * from the static part set up at class load, then passes this listener, the view and that
 * JoinPoint to `AspectJFixAspect.aroundOnClick` inside a closure.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$12
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  /**
   * `pregnancyDays` is read through this field only at click time, so a change made after the
   * listener is built is still picked up.
   */
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$12.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 423);
  }
  
  HomeRecyclerViewAdapter$12(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void trackDailyTips(HomeRecyclerViewAdapter$12 listener, View view, JoinPoint joinPoint)
  {
    // Uses the static `instance` field, not `getInstance`, and the plugin's context rather than
    // the adapter's.
    PregnancyToolDock.instance.showDailyTips(PregnancyHomeApp.getContext(), listener.adapter.pregnancyDays);
    StatisticsManager.logEventId(AppContextHolder.getContext(), "");
    StatisticsManager.logEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("").withContext(PregnancyHomeApp.getContext()));
    StatisticsManager.logEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("").put("from", ""));
    // Module tracking runs last, after the tips request and the three event logs.
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new DailyTipsClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable from the aspect leaves `onClick` as thrown, without wrapping.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
