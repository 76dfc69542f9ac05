/*
 * Click listener for the education-assistant entry. `openEducationAssistant` logs a statistics
 * event, records the tool in `PregnancyToolDock` and records `HOME_EDUCATION_ASSISTANT`. It then
 * opens `EducationAssistantActivity` with the adapter's context. `onClick` does not call it
 * directly but wraps this listener, the view and a JoinPoint in a closure for
 * `AspectJFixAspect.aroundOnClick`.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$19
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    // The static part must exist before the first click, since `makeJP` reads it on every click.
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$19.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 656);
  }
  
  HomeRecyclerViewAdapter$19(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void openEducationAssistant(HomeRecyclerViewAdapter$19 listener, View view, JoinPoint joinPoint)
  {
    // All bookkeeping happens before the screen opens, so it is done even if `enterActivity`
    // throws.
    StatisticsManager.logEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent(""));
    PregnancyToolDock.getInstance().recordTool(ToolId.TAIJIAO.getToolId(), 1);
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
    // The `true` flag is passed through to `enterActivity` unchanged.
    EducationAssistantActivity.enterActivity(listener.adapter.context, true);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new EducationAssistantClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable from the aspect call propagates unwrapped.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
