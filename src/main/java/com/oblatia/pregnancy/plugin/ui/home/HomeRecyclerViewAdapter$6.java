/*
 * Click listener that switches role mode. `switchToMotherMode` calls the adapter's
 * `changeRoleMode` and then records an exposure, not a click, for `HOME_BABY_BIRTH`. `onClick`
 * routes the click through `AspectJFixAspect.aroundOnClick` with a closure over this listener, the
 * view and a JoinPoint.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$6
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    // Runs once per class load, so `onClickStaticPart` is set before any click reaches `onClick`.
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$6.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 804);
  }
  
  HomeRecyclerViewAdapter$6(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void switchToMotherMode(HomeRecyclerViewAdapter$6 listener, View view, JoinPoint joinPoint)
  {
    // The exposure is recorded only after `changeRoleMode` returns; if it throws, nothing is
    // tracked.
    listener.adapter.changeRoleMode();
    PregnancyHomeStatisticsController.getInstance().trackModuleExposure(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new SwitchModeClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Rethrows the caught Throwable unwrapped through `rethrow$`.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
