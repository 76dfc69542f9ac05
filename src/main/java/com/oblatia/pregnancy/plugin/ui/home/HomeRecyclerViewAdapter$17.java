/*
 * Click listener for the B-scan entry. `openBScan` opens the B-scan screen through the adapter's
 * controller with a value derived from `pregnancyDays`, then logs two statistics events. `onClick`
 * passes this listener, the view and a JoinPoint to `AspectJFixAspect.aroundOnClick` in a closure.
 * The JoinPoint's static part comes from the class-load initializer.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$17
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
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$17.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 585);
  }
  
  HomeRecyclerViewAdapter$17(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void openBScan(HomeRecyclerViewAdapter$17 listener, View view, JoinPoint joinPoint)
  {
    // Integer division of `pregnancyDays + 1` by 7, truncated. For example, 13 days gives 14 / 7 =
    // 2, 12 days gives 13 / 7 = 1, and 0 to 5 days give 0. `pregnancyDays` is read at click time.
    listener.adapter.controller.getToToolStub().goBScanActivity(listener.adapter.context, (listener.adapter.pregnancyDays + 1) / 7);
    StatisticsManager.logEvent(AppContextHolder.getContext(), new StatisticsManager.StatisticsEvent("").withContext(AppContextHolder.getContext()));
    StatisticsManager.logEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("").put("from", ""));
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new BScanClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Rethrown unchanged through `rethrow$`.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
