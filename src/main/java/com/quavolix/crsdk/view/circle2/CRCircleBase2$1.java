/*
 * Click listener that setData installs on each card: a click reports the ad model through
 * ViewUtil.clickAd and reapplies the title color. onClick does not do this directly. It builds a
 * JoinPoint from the static part prepared when the class loads, packs itself, the view and that
 * join point into an array, and passes a closure over that array to
 * AspectJFixAspect.aroundOnClick, which decides when onClickBody runs.
 */
package com.quavolix.crsdk.view.circle2;

import android.view.View;

import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRCircleBase2$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final CRCircleBase2 view;
  final CRCircleBase2.Params params;

  static
  {
    // Must run before any onClick, so that ajc$tjp_0 is already set when makeJP reads it.
    ajc$preClinit();
  }

  CRCircleBase2$1(CRCircleBase2 view, CRCircleBase2.Params params)
  {
    this.view = view;
    this.params = params;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("CRCircleBase2.java", CRCircleBase2$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.circle2.CRCircleBase2$1", "android.view.View", "v", "", "void"), 100);
  }

  static final void onClickBody(CRCircleBase2$1 listener, View view, JoinPoint joinPoint)
  {
    ViewUtil.clickAd(listener.view.getContext(), listener.params.mCRModel, true);
    // Uses the same model and title view that setData styled, so the title color is refreshed
    // after the click is reported.
    CRCircleBase.setTitleColor(listener.params.mCRModel, listener.view.mTvTitle);
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = v;
      arrayOfObject[2] = localJoinPoint;
      aspect.aroundOnClick(new CRCircleBase2$1$OnClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      throw sneakyThrow(undeclared);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
