/*
 * Click listener that routes each onClick through AspectJFixAspect.aroundOnClick. When the advice
 * proceeds, the body calls the four-argument AbDataModel.handleClick with the stored config and
 * listener and the model's mCRModel and mPosition. If clicked_gray is 1, it then refreshes the
 * adapter. A static descriptor is set at class load, and each click packs this, view and joinPoint
 * for AbDataModel$5$AjcClosure1.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$5
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final CRRequestConfig crRequestConfig;
  final OnCRClickListener onCRClickListener;
  final FeedsAdapter feedsAdapter;
  
  static {
    // Sets ajc$tjp_0 at class load, which must happen before the first onClick.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$5.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$5", "android.view.View", "v", "", "void"),
        901);
  }
  
  /**
   * The adapter may be null, and the body checks for that before refreshing.
   */
  AbDataModel$5(AbDataModel model, CRRequestConfig config, OnCRClickListener listener, FeedsAdapter adapter)
  {
    this.model = model;
    crRequestConfig = config;
    onCRClickListener = listener;
    feedsAdapter = adapter;
  }
  
  // Original click body, invoked by the aspect through the closure.
  static final void onClick_aroundBody0(AbDataModel$5 self, View view, JoinPoint joinPoint)
  {
    // This uses the handleClick overload without a leading view argument, unlike $18 and $9.
    AbDataModel.handleClick(self.crRequestConfig, self.onCRClickListener, self.model.mCRModel, self.model.mPosition);
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
    {
      FeedsAdapter adapter = self.feedsAdapter;
      // A null adapter skips the refresh silently, even when the flag is 1.
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Array order this, view, joinPoint must match the casts in AbDataModel$5$AjcClosure1.run.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      aspect.aroundOnClick(new AbDataModel$5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // The advice's Throwable propagates as is, through the unchecked rethrow helper.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
