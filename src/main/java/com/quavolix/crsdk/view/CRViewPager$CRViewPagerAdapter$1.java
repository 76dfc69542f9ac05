/*
 * Opens the ad bound to a clicked pager page. onClick does not run the body directly. It builds a
 * join point from the static part that the class initializer prepares once. It then packs itself,
 * the view and that join point into a closure and passes the closure to the shared aspect's
 * around-click advice. The closure's run is the only path here that reaches onClickBody.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRViewPager$CRViewPagerAdapter$1
  implements View.OnClickListener
{
  /**
   * This is set once per class load and shared by every listener instance, so each click builds
   * only the dynamic join point.
   */
  private static JoinPoint.StaticPart joinPointStatic;
  final CRViewPager.CRViewPagerAdapter adapter;
  
  static
  {
    initJoinPointStatic();
  }
  
  CRViewPager$CRViewPagerAdapter$1(CRViewPager.CRViewPagerAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  private static void initJoinPointStatic()
  {
    Factory factory = new Factory("CRViewPager.java", CRViewPager$CRViewPagerAdapter$1.class);
    joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRViewPager$CRViewPagerAdapter$1", "android.view.View", "v", "", "void"), 306);
  }
  
  static final void onClickBody(CRViewPager$CRViewPagerAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    Object tag = view.getTag();
    // A view whose tag is not a CRModel, including a null tag, is ignored, so the click does
    // nothing.
    if (!(tag instanceof CRModel)) {
      return;
    }
    CRModel model = (CRModel)tag;
    ViewUtil.clickAd(listener.adapter.mContext, model, true);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = joinPoint;
      aspect.aroundOnClick(new CRViewPager$CRViewPagerAdapter$1$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  /**
   * The unchecked cast to T lets any throwable, checked or not, leave onClick, which declares
   * none. The RuntimeException return type only lets callers write throw, since the method always
   * throws.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
  {
    throw (T)throwable;
  }
}
