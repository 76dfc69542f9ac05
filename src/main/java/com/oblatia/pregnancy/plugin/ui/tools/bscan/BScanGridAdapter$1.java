/*
 * Click listener for one grid label whose body runs through an AspectJ around advice. onClick
 * wraps the view in a JoinPoint and a BScanGridClickClosure and gives the closure to
 * AspectJFixAspect; when the advice proceeds, handleClick opens the detail screen for the item
 * bound to this listener, with week -1 and false. Any Throwable from the advice is rethrown
 * unwrapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanGridAdapter$1
  implements android.view.View.OnClickListener
{
  private static JoinPoint.StaticPart staticPart = null;
  final BScanGridAdapter adapter;
  /**
   * Set when getView binds the row, so the click opens the item shown at that moment even after
   * the view is reused.
   */
  final BScanDO item;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("BScanGridViewAdapter.java", BScanGridAdapter$1.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanGridViewAdapter$1",
        "android.view.View", "arg0", "", "void"), 69);
  }

  BScanGridAdapter$1(BScanGridAdapter adapter, BScanDO item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  static final void handleClick(BScanGridAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    // Uses the adapter's context field and passes -1 and false instead of a week, unlike the
    // result-list click, which passes the current week and true.
    PregnancyToolDock.instance.startBScanDetailActivity(listener.adapter.context, listener.item, -1, false);
  }

  @Override
  public void onClick(android.view.View view)
  {
    try
    {
      // The state array order (listener, view, join point) must match the casts in
      // BScanGridClickClosure.run.
      JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
      AspectJFixAspect.aspectOf().aroundOnClick(new BScanGridClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The cast is erased, so any Throwable, checked ones included, is thrown as is; the return type
   * only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    throw (T) throwable;
  }
}
