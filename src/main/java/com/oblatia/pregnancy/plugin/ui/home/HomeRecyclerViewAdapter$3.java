/*
 * Click listener for the common-problems entry. `trackMotherKnowsClick` opens the common-problem
 * screen through the adapter's controller, logs two statistics events with the adapter's context
 * and records `HOME_MOTHER_KNOWS`. `onClick` routes the click through
 * `AspectJFixAspect.aroundOnClick` with a closure over this listener, the view and a JoinPoint
 * built from the class's static part.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$3.class);
    // Static part for a `public void onClick(android.view.View)`, made once per class.
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 757);
  }
  
  HomeRecyclerViewAdapter$3(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void trackMotherKnowsClick(HomeRecyclerViewAdapter$3 listener, View view, JoinPoint joinPoint)
  {
    // Navigation comes first here, so the events and module tracking run only if the screen call
    // returns without throwing.
    listener.adapter.controller.getToToolStub().goCommonProblemActivity(listener.adapter.context);
    // The first event carries a `type` parameter; the second carries none.
    StatisticsManager.logEvent(listener.adapter.context, new StatisticsManager.StatisticsEvent("").withContext(listener.adapter.context).put("type", ""));
    StatisticsManager.logEvent(listener.adapter.context, new StatisticsManager.StatisticsEvent("").withContext(listener.adapter.context));
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_KNOWS);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new MotherKnowsClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Rethrows the caught Throwable with its own type.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
