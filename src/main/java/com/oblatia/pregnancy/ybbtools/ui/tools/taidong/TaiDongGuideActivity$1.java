/*
 * Click listener for the guide's button, woven for AspectJ. onClick builds a join point and a
 * closure holding this listener, the view and the join point, and hands the closure to
 * AspectJFixAspect.aroundOnClick. The real work, finishing the activity, sits in onClickBody,
 * which runs only when the closure's run is invoked.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaiDongGuideActivity$1 implements View.OnClickListener
{
  /**
   * Built once in the static initializer from the onClick method signature and reused for every
   * click.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  final TaiDongGuideActivity activity;

  static
  {
    initJoinPoints();
  }

  TaiDongGuideActivity$1(TaiDongGuideActivity activity)
  {
    this.activity = activity;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("TaiDongGuideActivity.java", TaiDongGuideActivity$1.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity$1", "android.view.View", "v", "", "void"), 34);
  }

  static final void onClickBody(TaiDongGuideActivity$1 listener, View v, JoinPoint joinPoint) {
    listener.activity.finish();
  }

  @Override
  public void onClick(View v)
  {
    try {
      JoinPoint localJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // The slot order here must match the casts in TaiDongGuideClickClosure.run: listener, view,
      // then join point.
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = v;
      arrayOfObject[2] = localJoinPoint; aspect.aroundOnClick(new TaiDongGuideClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any throwable from building the join point or from the aspect is rethrown unchanged,
      // checked ones included.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
