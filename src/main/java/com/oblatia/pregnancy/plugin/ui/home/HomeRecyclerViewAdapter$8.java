/*
 * Click listener for the expert-classroom card. `openExpertClassroom` opens the item's more URL
 * with `ToolUrlOpener` and records `HOME_EXPERT_CLASSROOM`. `onClick` routes the click through
 * `AspectJFixAspect.aroundOnClick` with a closure over this listener, the view and a JoinPoint
 * built from the static part made at class load.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeExpertClassroomDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.ToolUrlOpener;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$8
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  /**
   * May be null; `openExpertClassroom` then does nothing.
   */
  final HomeExpertClassroomDO hecdo;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$8.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 827);
  }
  
  HomeRecyclerViewAdapter$8(HomeRecyclerViewAdapter adapter, HomeExpertClassroomDO hecdo)
  {
    this.adapter = adapter;
    this.hecdo = hecdo;
  }
  
  static final void openExpertClassroom(HomeRecyclerViewAdapter$8 listener, View view, JoinPoint joinPoint)
  {
    HomeExpertClassroomDO hecdo = listener.hecdo;
    // A null item ends the click early: no URL is opened and no module is tracked.
    if (hecdo == null) {
      return;
    }
    // Not checked for null or empty here; the value goes to `ToolUrlOpener` as it is.
    String moreUrl = hecdo.getMore_url();
    ToolUrlOpener.open(PregnancyHomeApp.getContext(), moreUrl);
    // Tracking follows the open call, so it is skipped if `open` throws.
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_EXPERT_CLASSROOM);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new ExpertClassroomClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable leaves `onClick` unwrapped.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
