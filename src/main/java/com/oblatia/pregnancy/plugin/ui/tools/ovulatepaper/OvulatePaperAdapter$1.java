/*
 * Handles taps on the notice button shown on an empty ovulation-test page. The static initializer
 * builds one join-point descriptor for onClick. Each tap creates a join point, packs the listener,
 * view and join point into an OnClickClosure, and passes it to AspectJFixAspect.aroundOnClick.
 * handleClick holds the tap's own work: it records a statistics event, then asks the adapter's
 * controller to handle the notice for the adapter's activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OvulatePaperAdapter$1
  implements View.OnClickListener
{
  /**
   * Set once by the static initializer, before any instance can be clicked.
   */
  private static JoinPoint.StaticPart clickPoint = null;
  final OvulatePaperAdapter adapter;
  
  static
  {
    initJoinPoint();
  }
  
  private static void initJoinPoint()
  {
    Factory factory = new Factory("OvulatePaperAdapter.java", OvulatePaperAdapter$1.class);
    clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 127);
  }
  
  OvulatePaperAdapter$1(OvulatePaperAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  static final void handleClick(OvulatePaperAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    StatisticsManager.onEvent(listener.adapter.activity, "");
    listener.adapter.controller.handleNoticeClick(listener.adapter.activity, false);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      // The order matches handleClick's parameters: listener, view, join point.
      Object[] args = { this, view, joinPoint };
      executor.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }
  
  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked, so the throwable escapes unchanged; the RuntimeException return
    // type only lets the caller write throw.
    throw (T) thrown;
  }
}
