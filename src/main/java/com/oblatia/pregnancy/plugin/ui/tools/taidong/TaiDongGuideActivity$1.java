/*
 * Click listener for the guide's confirm button that runs its body through AspectJFixAspect's
 * around advice rather than directly. The static join-point part is built once, when the class
 * loads. Each click wraps the listener, the view and a fresh join point in a closure, and the
 * advice decides whether to run it. When the closure runs, handleClick closes the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaiDongGuideActivity$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final TaiDongGuideActivity activity;

  static
  {
    initJoinPoint();
  }

  TaiDongGuideActivity$1(TaiDongGuideActivity activity)
  {
    this.activity = activity;
  }

  static final void handleClick(TaiDongGuideActivity$1 listener, View view, JoinPoint joinPoint)
  {
    listener.activity.finish();
  }

  private static void initJoinPoint()
  {
    Factory factory = new Factory("TaiDongGuideActivity.java", TaiDongGuideActivity$1.class);
    // Describes the public onClick(View) execution of this class, so the advice sees the
    // intercepted method's signature.
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity$1", "android.view.View", "v", "", "void"), 34);
  }

  public void onClick(View view)
  {
    try
    {
      // Packs listener, view and join point in the order the closure reads them back from its
      // state array.
      TaiDongGuideClickClosure closure = new TaiDongGuideClickClosure(new Object[] { this, view, Factory.makeJP(joinPointStaticPart, this, this, view) });
      AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Any Throwable from the advice, checked ones included, leaves onClick as it was thrown.
      throw rethrow(throwable);
    }
  }

  // Rethrows whatever the advice throws, unchanged and unwrapped.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
