/*
 * Click listener that sends each click through AspectJFixAspect's around advice instead of acting
 * directly. Its real body passes the stored request config and listener, plus the model's mCRModel
 * and mPosition, to AbDataModel.handleClick. On each click, onClick builds a JoinPoint from the
 * shared static descriptor and packs this, the view and the join point into a closure.
 * aroundOnClick then decides whether that body runs.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$18
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final CRRequestConfig crRequestConfig;
  final OnCRClickListener onCRClickListener;
  
  static {
    // Must complete before any onClick, because makeJP reads ajc$tjp_0 and would otherwise get
    // null.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$18.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$18", "android.view.View", "v", "",
        "void"), 1906);
  }
  
  AbDataModel$18(AbDataModel model, CRRequestConfig config, OnCRClickListener listener)
  {
    this.model = model;
    crRequestConfig = config;
    onCRClickListener = listener;
  }
  
  // Original click body, invoked by the aspect through the closure.
  static final void onClick_aroundBody0(AbDataModel$18 self, View view, JoinPoint joinPoint)
  {
    // The view argument is ignored, and handleClick gets null where $9 passes its video view.
    AbDataModel.handleClick(null, self.crRequestConfig, self.onCRClickListener, self.model.mCRModel, self.model.mPosition);
  }
  
  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Slots 0 to 2 hold this, view and joinPoint, which is the order
      // AbDataModel$18$AjcClosure1.run casts them back in.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      aspect.aroundOnClick(new AbDataModel$18$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any Throwable from the advice or the body, checked or not, leaves onClick unchanged and
      // unwrapped.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked, so Java does not require a throws clause here. The
    // RuntimeException return type lets callers write "throw rethrow(...)" so their method ends on
    // every path.
    throw (T) thrown;
  }
}
