/*
 * Handles clicks on the count text in ExpectantPackageActivity. As with the "add" listener,
 * onClick passes a closure and join point to AspectJFixAspect's around advice, and onClickBody
 * does the work when the advice lets it go on. That work reads the activity's fragments map and
 * currentFragmentKey, scrolls the tab now shown to its first ready item, and logs a separate event
 * for the mother tab and the baby tab.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;

class ExpectantPackageActivity$3 implements View.OnClickListener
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
    // Built once per class load and shared by every click on this listener.
    joinPointStaticPart = (factory = new org.aspectj.runtime.reflect.Factory("ExpectantPackageActivity.java", ExpectantPackageActivity$3.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "",
        "android.view.View", "", "", "void"), 112);
  }

  ExpectantPackageActivity$3(ExpectantPackageActivity activity)
  {
    this.activity = activity;
  }

  // 点击统计数量的实际处理，由切面闭包回调
  static final void onClickBody(ExpectantPackageActivity$3 listener, View view, org.aspectj.lang.JoinPoint joinPoint)
  {
    // Uses the activity's current key, so it always acts on the fragment of the tab now shown.
    listener.activity.fragments.get(listener.activity.currentFragmentKey).scrollToFirstReady();
    // Any key other than MOTHER_FRAGMENT is logged as the baby tab.
    if (ExpectantPackageActivity.MOTHER_FRAGMENT.equals(listener.activity.currentFragmentKey))
    {
      EventTracker.onEvent(PregnancyToolApp.getContext(), "");
    }
    else
    {
      EventTracker.onEvent(PregnancyToolApp.getContext(), "");
    }
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      org.aspectj.lang.JoinPoint localJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
      com.oblatia.seeyoubaby.ui.AspectJFixAspect aspect = com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance();
      Object[] arrayOfObject = {this, view, localJoinPoint};
      // The closure holds this listener, the view and the join point for the later call to
      // onClickBody.
      aspect.aroundOnClick(new ExpectantPackageActivity3Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * Thrown again through the erased generic cast, so a checked throwable leaves onClick unchanged
   * without being declared.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
