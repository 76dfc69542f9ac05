/*
 * Item-click listener for a feed rectangle row that goes through
 * AspectJFixAspect.aroundAdapterViewOnItemClickListener. When the advice lets it run, the body
 * asks the model to handle the click with the stored config and listener. Then, if the ad config's
 * clicked_gray flag is 1, it recolors the holder's name, tuiguang and content texts to the skin
 * colour black_b. The row's position and id are passed along but not read. The static descriptor
 * and the six-slot array follow the same order as AbDataModel$7$AjcClosure1.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$7
  implements AdapterView.OnItemClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final CRRequestConfig crRequestConfig;
  final OnCRClickListener onCRClickListener;
  final FeedsRectHolder viewHolder;
  
  static {
    // Must finish before onItemClick, because makeJP reads the descriptor it sets.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$7.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick", "com.quavolix.crsdk.view.model.AbDataModel$7",
        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1049);
  }
  
  /**
   * Keeps the row's view holder so the body can recolor its text views after a click.
   */
  AbDataModel$7(AbDataModel model, CRRequestConfig config, OnCRClickListener listener, FeedsRectHolder holder)
  {
    this.model = model;
    crRequestConfig = config;
    onCRClickListener = listener;
    viewHolder = holder;
  }
  
  // Original item click body, invoked by the aspect through the closure.
  static final void onItemClick_aroundBody0(AbDataModel$7 self, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    // The instance method on the model is used here, so the model supplies its own mCRModel and
    // mPosition instead of having them passed in.
    self.model.handleClick(self.crRequestConfig, self.onCRClickListener);
    // Any flag value other than 1 leaves the text colours as they were.
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
    {
      // Each colour is read from SkinManager at click time, so it follows whatever skin is active
      // then.
      self.viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      self.viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      self.viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Slots 0 to 5 hold this, parent, view, boxed position, boxed id and joinPoint.
      Object[] args = new Object[6];
      args[0] = this;
      args[1] = parent;
      args[2] = view;
      args[3] = Conversions.intObject(position);
      args[4] = Conversions.longObject(id);
      args[5] = joinPoint;
      aspect.aroundAdapterViewOnItemClickListener(new AbDataModel$7$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Unchecked rethrow, so advice failures reach the caller unchanged.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
