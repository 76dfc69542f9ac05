/*
 * Routes a click that may refresh the channel fragment through AspectJ around-advice. Each click
 * makes a join point from the shared static part, wraps listener, view and join point in a
 * closure, and passes it to the aspect singleton's aroundOnClick. The static onClickImpl asks
 * ActionGate, given the fragment's loading view and whether it already has data, whether to
 * proceed, and only then calls pullRefresh(true).
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaleChannelFragment$4
  implements View.OnClickListener
{
  /**
   * Initialised once in the static block and reused for every join point this listener creates.
   */
  private static JoinPoint.StaticPart staticPart = null;
  /**
   * Set by the constructor. onClickImpl reads mLoadingView and hasData() from it and calls
   * pullRefresh on it.
   */
  final SaleChannelFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("SaleChannelFragment.java", SaleChannelFragment$4.class);
    staticPart = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.SaleChannelFragment$2", "android.view.View", "v", "", "void"), 736);
  }

  SaleChannelFragment$4(SaleChannelFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      // Each click gets its own join point. The click runs through AspectJFixAspect.aroundClick, and
      // the real action is in onClickImpl.
      JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      PullRefreshClosure closure = new PullRefreshClosure(new Object[] { this, view, joinPoint });
      // The closure array order is listener, view, join point, matching onClickImpl's parameters.
      executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Thrown so the compiler sees the catch block end. The original throwable propagates
      // unwrapped.
      throw rethrow(throwable);
    }
  }
  
  static final void onClickImpl(SaleChannelFragment$4 listener, View view, JoinPoint joinPoint)
  {
    // The refresh runs only when ActionGate.allow returns true for the current loading view and
    // data state. Otherwise the click does nothing.
    if (ActionGate.allow(listener.fragment.mLoadingView, listener.fragment.hasData())) {
      listener.fragment.pullRefresh(true);
    }
  }

  // 不声明地重新抛出任意异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // With T inferred as RuntimeException and the cast erased, checked throwables pass through
    // undeclared.
    throw (T) thrown;
  }
}
