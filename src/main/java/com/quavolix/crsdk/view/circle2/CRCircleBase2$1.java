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
  /**
   * Describes the onClick execution for AspectJ; it is filled in the static block before any click
   * can happen.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final CRCircleBase2 view;
  final CRCircleBase2.Params params;

  static
  {
    ajc$preClinit();
  }

  CRCircleBase2$1(CRCircleBase2 paramCRCircleBase2, CRCircleBase2.Params paramParams)
  {
    view = paramCRCircleBase2;
    params = paramParams;
  }

  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("CRCircleBase2.java", CRCircleBase2$1.class);
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.circle2.CRCircleBase2$1", "android.view.View", "v", "", "void"), 100);
  }

  /**
   * The actual click work: open the ad for the captured model, then apply the title colour again.
   */
  static final void onClickBody(CRCircleBase2$1 paramListener, View paramView, JoinPoint paramJoinPoint)
  {
    ViewUtil.clickAd(paramListener.view.getContext(), paramListener.params.mCRModel, true);
    CRCircleBase.setTitleColor(paramListener.params.mCRModel, paramListener.view.mTvTitle);
  }

  @Override
  public void onClick(View paramView)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
      AspectJFixAspect localAspectJFixAspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = paramView;
      arrayOfObject[2] = localJoinPoint;
      // The click goes through AspectJFixAspect's around advice; onClickBody runs only if that
      // advice proceeds with this closure.
      localAspectJFixAspect.aroundOnClick(new CRCircleBase2$1$OnClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Any Throwable from the advice is rethrown unchanged, checked ones included, even though
      // onClick cannot declare them.
      throw sneakyThrow(undeclared);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast is unchecked, so the throw happens here and no value is ever returned.
    throw (T) thrown;
  }
}
