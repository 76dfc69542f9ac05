/*
 * Click listener on the back button that closes the detail screen. onClick builds a join point
 * from the static part made when the class loads. It wraps this listener, the view and the join
 * point in a closure and hands it to AspectJFixAspect's around-click advice. That path ends in
 * onClickBody, which calls finish on the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanDoDetailActivity$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final CanDoDetailActivity activity;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    // The static part describes the execution of this class's onClick and is built once, before
    // any click can happen.
    Factory aspectFactory = new Factory("CanDoDetailActivity.java", CanDoDetailActivity$3.class);
    ajc$tjp_0 = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity$3", "android.view.View", "v", "", "void"), 198);
  }

  CanDoDetailActivity$3(CanDoDetailActivity activity)
  {
    this.activity = activity;
  }

  static final void onClickBody(CanDoDetailActivity$3 listener, View view, JoinPoint joinPoint)
  {
    listener.activity.finish();
  }

  // the click goes through the click aspect, which ends in onClickBody
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = { this, view, localJoinPoint };
      aspect.aroundOnClick(new CanDoDetailThirdClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // rethrow$ lets a checked throwable from the advice escape onClick unchanged through an
      // unchecked generic cast.
      throw rethrow$(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
