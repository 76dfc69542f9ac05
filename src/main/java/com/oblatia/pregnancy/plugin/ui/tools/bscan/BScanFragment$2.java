/*
 * Click listener for the fragment's loading view that retries the load through an AspectJ around
 * advice. onClick wraps the view in a JoinPoint and a BScanRetryClickClosure and gives the closure
 * to AspectJFixAspect; when the advice proceeds, handleRetryClick calls the fragment's loadData.
 * Any Throwable from the advice is rethrown unwrapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanFragment$2
  implements android.view.View.OnClickListener
{
  private static JoinPoint.StaticPart staticPart = null;
  final BScanFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("BScanFragment.java", BScanFragment$2.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment$2", "android.view.View",
        "arg0", "", "void"), 107);
  }

  BScanFragment$2(BScanFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void handleRetryClick(BScanFragment$2 listener, View view, JoinPoint joinPoint)
  {
    // loadData clears both lists before requesting again, so a retry does not append the same
    // items twice.
    listener.fragment.loadData();
  }

  @Override
  public void onClick(android.view.View view)
  {
    try
    {
      // The state array order (listener, view, join point) must match the casts in
      // BScanRetryClickClosure.run.
      JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
      AspectJFixAspect.aspectOf().aroundOnClick(new BScanRetryClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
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
