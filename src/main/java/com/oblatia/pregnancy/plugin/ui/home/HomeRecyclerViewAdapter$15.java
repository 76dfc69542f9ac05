/*
 * Click listener for the can-eat entry. `openCanEat` records the tool use in `PregnancyToolDock`,
 * opens the can-eat screen through the adapter's controller, logs statistics and records
 * `HOME_CAN_EAT`. `onClick` hands this listener, the view and a JoinPoint to
 * `AspectJFixAspect.aroundOnClick` as a closure. The static part for that JoinPoint is built once
 * when the class loads.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.support.UserInfoHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$15
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  /**
   * Gives `openCanEat` the adapter's controller and context at click time.
   */
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$15.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 546);
  }
  
  HomeRecyclerViewAdapter$15(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void openCanEat(HomeRecyclerViewAdapter$15 listener, View view, JoinPoint joinPoint)
  {
    // Runs before navigation, so the tool use is already recorded even if opening the screen
    // throws.
    PregnancyToolDock.getInstance().recordTool(ToolId.CANEAT.getToolId(), 1);
    // The two null arguments and `true` are passed as they stand to `goCanEatHomeActivity`.
    listener.adapter.controller.getToToolStub().goCanEatHomeActivity(listener.adapter.context, null, true, null);
    // A new map on each click, so parameters do not carry over between clicks.
    Map<String, String> params = new HashMap<String, String>();
    params.put("from", "");
    StatisticsManager.logEventWithParams(PregnancyHomeApp.getContext(), "", params);
    params.put("mode", String.valueOf(UserInfoHolder.getInstance().getUserIdentify(AppContextHolder.getContext())));
    StatisticsManager.logEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("").put("from", "首页-查看更多").withContext(PregnancyHomeApp.getContext()));
    // Module tracking is the last step.
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new CanEatClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable leaves `onClick` unwrapped; `rethrow$` only satisfies the checked-exception
      // rules.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
