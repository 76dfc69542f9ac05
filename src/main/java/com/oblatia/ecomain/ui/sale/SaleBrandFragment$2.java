package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaleBrandFragment$2
  implements View.OnClickListener
{
  /**
   * Initialised once in the static block and reused for every click's join point.
   */
  private static JoinPoint.StaticPart staticPart = null;
  /**
   * Set by the constructor. onClickImpl reads getContext() from it, so the fragment must be
   * attached for the route to open.
   */
  final SaleBrandFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("SaleBrandFragment.java", SaleBrandFragment$2.class);
    staticPart = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.SaleBrandFragment$2", "android.view.View", "v", "", "void"), 118);
  }

  SaleBrandFragment$2(SaleBrandFragment fragment)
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
      OnClickAroundClosure closure = new OnClickAroundClosure(new Object[] { this, view, joinPoint });
      // The closure array is ordered listener, view, join point, the same order as onClickImpl's
      // parameters.
      executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Thrown so the catch block visibly ends. The original throwable propagates as is.
      throw rethrow(throwable);
    }
  }
  
  static final void onClickImpl(SaleBrandFragment$2 listener, View view, JoinPoint joinPoint)
  {
    // The route is opened with the application context instead of the fragment's own context.
    UrlRouter.open(listener.fragment.getContext().getApplicationContext(), "oblatia:///sale/classifyList");
  }

  // 不声明地重新抛出任意异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // T becomes RuntimeException at the call site and the cast is erased at runtime, so even
    // checked throwables pass without being declared.
    throw (T) thrown;
  }
}
