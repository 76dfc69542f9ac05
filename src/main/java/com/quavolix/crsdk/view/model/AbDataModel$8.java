/*
 * Click listener for a feed rectangle row whose body runs only through
 * AspectJFixAspect.aroundOnClick. The body first offers the click to the holder's mHZContainer. If
 * that container does not consume it, the model handles the click with the stored config and
 * listener. When clicked_gray is 1, the row's three text views are then set to black_b. Each
 * onClick packs this, view and joinPoint for AbDataModel$8$AjcClosure1, using the descriptor set
 * at class load.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$8
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final FeedsRectHolder viewHolder;
  final CRRequestConfig crRequestConfig;
  final OnCRClickListener onCRClickListener;
  
  static {
    // Initializes ajc$tjp_0 once per class, before makeJP can read it.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$8.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$8", "android.view.View", "v", "", "void"),
        1082);
  }
  
  /**
   * The constructor parameter order differs from $7, with the holder coming before the config.
   */
  AbDataModel$8(AbDataModel model, FeedsRectHolder holder, CRRequestConfig config, OnCRClickListener listener)
  {
    this.model = model;
    viewHolder = holder;
    crRequestConfig = config;
    onCRClickListener = listener;
  }
  
  // Original click body, invoked by the aspect through the closure.
  static final void onClick_aroundBody0(AbDataModel$8 self, View view, JoinPoint joinPoint)
  {
    // When customClickProcess returns true, the click counts as fully handled. handleClick is
    // skipped and no text is recolored.
    if (self.viewHolder.mHZContainer.customClickProcess(self.model.mCRModel)) {
      return;
    }
    // This is reached only when the container declined the click, and the model fills in its own
    // mCRModel and mPosition.
    self.model.handleClick(self.crRequestConfig, self.onCRClickListener);
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
    {
      // The colour is fetched from SkinManager on each click, so it follows the current skin.
      self.viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      self.viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      self.viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Order this, view, joinPoint is the contract with AbDataModel$8$AjcClosure1.run.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      aspect.aroundOnClick(new AbDataModel$8$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Rethrows the advice's Throwable unchanged.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
