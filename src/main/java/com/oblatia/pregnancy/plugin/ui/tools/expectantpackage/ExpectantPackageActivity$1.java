/*
 * Handles clicks on the title bar's "add" text in ExpectantPackageActivity. onClick does not run
 * the handler directly. It builds an AspectJ join point from a static part created once in the
 * static initializer and passes a closure to AspectJFixAspect's around advice. The real work is in
 * onClickBody, which logs an event and opens ExpectantPackageAddActivity, and it runs only if that
 * advice lets the closure go on.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.statistics.EventTracker;

class ExpectantPackageActivity$1 implements View.OnClickListener
{
  private static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart = null;
  final ExpectantPackageActivity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    org.aspectj.runtime.reflect.Factory factory;
    // The static part describes a public void onClick(View) execution on this class and is shared
    // by every click.
    joinPointStaticPart = (factory = new org.aspectj.runtime.reflect.Factory("ExpectantPackageActivity.java", ExpectantPackageActivity$1.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "",
        "android.view.View", "", "", "void"), 56);
  }

  ExpectantPackageActivity$1(ExpectantPackageActivity activity)
  {
    this.activity = activity;
  }

  // 点击"添加"的实际处理，由切面闭包回调
  static final void onClickBody(ExpectantPackageActivity$1 listener, View view, org.aspectj.lang.JoinPoint joinPoint)
  {
    // Logs a click event against the owning activity, then opens the add screen.
    EventTracker.onEvent(listener.activity, "");
    MiscUtils.startActivity(listener.activity, ExpectantPackageAddActivity.class);
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      org.aspectj.lang.JoinPoint localJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
      com.oblatia.seeyoubaby.ui.AspectJFixAspect aspect = com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance();
      Object[] arrayOfObject = {this, view, localJoinPoint};
      // The closure carries the listener, the view and the join point, so it can later call
      // onClickBody with them.
      aspect.aroundOnClick(new ActivityClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Any throwable from the aspect, checked or not, is thrown again unchanged.
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * The unchecked cast to T is erased at runtime, so the original throwable is thrown as is and
   * the compiler needs no throws clause for checked types.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
