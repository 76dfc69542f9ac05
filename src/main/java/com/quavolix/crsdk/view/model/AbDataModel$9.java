/*
 * Click listener for a feed video item that runs its body only through
 * AspectJFixAspect.aroundOnClick. The body branches on whether the model's mCRModel has an empty
 * scheme, as judged by ViewUtil.isEmptyScheme. With a scheme, it passes the item's mVideoView to
 * AbDataModel.handleClick and may recolor the item's texts. Without one, it posts a CLICK
 * statistic and marks the model clicked. The static descriptor and the three-slot args array work
 * as in the sibling listeners.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$9
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final FeedsRectVideoItemView adView;
  final CRRequestConfig crRequestConfig;
  final OnCRClickListener onCRClickListener;
  
  static {
    // Sets the join-point descriptor before any click can need it.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$9.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$9", "android.view.View", "v", "", "void"),
        1160);
  }
  
  AbDataModel$9(AbDataModel model, FeedsRectVideoItemView view, CRRequestConfig config, OnCRClickListener listener)
  {
    this.model = model;
    adView = view;
    crRequestConfig = config;
    onCRClickListener = listener;
  }
  
  // Original click body, invoked by the aspect through the closure.
  static final void onClick_aroundBody0(AbDataModel$9 self, View view, JoinPoint joinPoint)
  {
    // A non-empty scheme takes the full click path. An empty one only records the click.
    if (!ViewUtil.isEmptyScheme(self.model.mCRModel))
    {
      // This is the only listener here that hands handleClick a real view, the item's video view,
      // in place of null.
      AbDataModel.handleClick(self.adView.mVideoView, self.crRequestConfig, self.onCRClickListener, self.model.mCRModel, self.model.mPosition);
      // When the flag is 1, the name, tuiguang and content texts turn black_b. Other values keep
      // the colours.
      if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
      {
        self.adView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        self.adView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        self.adView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      }
    }
    else
    {
      // The empty-scheme path records a CLICK statistic without calling handleClick and without
      // recoloring.
      CommonManager.postStatics(self.model.mCRModel, ACTION.CLICK);
      // Sets the model's isClicked flag directly, because handleClick is not run on this path.
      self.model.mCRModel.isClicked = true;
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Slots this, view, joinPoint match the casts in AbDataModel$9$AjcClosure1.run.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      aspect.aroundOnClick(new AbDataModel$9$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any Throwable from the advice leaves onClick unwrapped.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
