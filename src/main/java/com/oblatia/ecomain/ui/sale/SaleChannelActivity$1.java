/*
 * Routes the channel activity's title bar back button through AspectJ around-advice. Each click
 * makes a join point from the shared static part, wraps listener, view and join point in a
 * closure, and passes it to the aspect singleton's aroundOnClick. The static onClickImpl holds the
 * click's effect, calling onBackPressed on the owning activity.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaleChannelActivity$1
  implements View.OnClickListener
{
  /**
   * Created once in the static block and shared by every join point this listener makes.
   */
  private static JoinPoint.StaticPart staticPart = null;
  /**
   * Assigned by the constructor. onClickImpl calls onBackPressed on it.
   */
  final SaleChannelActivity activity;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("SaleChannelActivity.java", SaleChannelActivity$1.class);
    staticPart = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.SaleChannelActivity$1", "android.view.View", "v", "", "void"), 94);
  }

  SaleChannelActivity$1(SaleChannelActivity activity)
  {
    this.activity = activity;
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
      SearchItemClosure closure = new SearchItemClosure(new Object[] { this, view, joinPoint });
      // The closure array is ordered listener, view, join point, matching onClickImpl's
      // parameters.
      executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Written as a throw so the catch block ends for the compiler. The caught throwable leaves
      // unwrapped.
      throw rethrow(throwable);
    }
  }
  
  static final void onClickImpl(SaleChannelActivity$1 listener, View view, JoinPoint joinPoint)
  {
    listener.activity.onBackPressed();
  }

  // 不声明地重新抛出任意异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // With T inferred as RuntimeException and the cast erased, any throwable, checked or not,
    // passes through undeclared.
    throw (T) thrown;
  }
}
