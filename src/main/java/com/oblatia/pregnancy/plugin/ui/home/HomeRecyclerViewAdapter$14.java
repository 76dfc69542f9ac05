/*
 * Click listener for the hot-topic entry. `trackHotTopic` opens a route through `DilutionsRouter`,
 * resets the home statistics controller and then records `HOME_TOPIC_HOT`. `onClick` passes this
 * listener, the view and a JoinPoint to `AspectJFixAspect.aroundOnClick` inside a closure rather
 * than calling `trackHotTopic` itself.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$14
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
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$14.class);
    // Signature of a `public void onClick(android.view.View)`, shared by all instances.
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 474);
  }
  
  HomeRecyclerViewAdapter$14(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void trackHotTopic(HomeRecyclerViewAdapter$14 listener, View view, JoinPoint joinPoint)
  {
    DilutionsRouter.getInstance().open("");
    // `reset` comes before `trackModule`, so the module is recorded against the controller's state
    // after the reset.
    PregnancyHomeStatisticsController.getInstance().reset();
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new HotTopicClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Rethrows the caught Throwable unchanged, keeping its type for callers.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
