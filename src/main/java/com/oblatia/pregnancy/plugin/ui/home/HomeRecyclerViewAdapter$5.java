/*
 * Click listener for the mother-lesson entry that carries a title fixed at construction.
 * `openMotherLesson` logs two event ids against the adapter's context, opens the lesson through
 * `PregnancyToolDock` with that title and records `HOME_MOTHER_LESSON`. `onClick` hands this
 * listener, the view and a JoinPoint to `AspectJFixAspect.aroundOnClick` in a closure.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$5
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  /**
   * Final and captured at construction, so every click of this listener opens the lesson with the
   * same title.
   */
  final String title;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$5.class);
    // Static part describing a `public void onClick(android.view.View)`, shared by all instances.
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 792);
  }
  
  HomeRecyclerViewAdapter$5(HomeRecyclerViewAdapter adapter, String title)
  {
    this.adapter = adapter;
    this.title = title;
  }
  
  static final void openMotherLesson(HomeRecyclerViewAdapter$5 listener, View view, JoinPoint joinPoint)
  {
    StatisticsManager.logEventId(listener.adapter.context, "");
    StatisticsManager.logEventId(listener.adapter.context, "");
    // Uses the plugin context from `PregnancyHomeApp` rather than the adapter's context used for
    // the event ids.
    PregnancyToolDock.instance.openMotherLesson(PregnancyHomeApp.getContext(), listener.title);
    PregnancyHomeStatisticsController.getInstance().trackModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_LESSON);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new MotherLessonClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable from `aroundOnClick` leaves as thrown.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
