/*
 * Item-click listener for a feed list that passes each onItemClick through
 * AspectJFixAspect.aroundAdapterViewOnItemClickListener. When that advice proceeds, the body calls
 * AbDataModel.handleClick with the request config and the model's mCRModel and mPosition. It then,
 * depending on the cached ad config, makes the FeedsAdapter redraw. The list's own parent, view,
 * position and id reach the body but are not used by it. Slot order in the args array is shared
 * with AbDataModel$4$AjcClosure1.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$4
  implements AdapterView.OnItemClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final AbDataModel model;
  final CRRequestConfig crRequestConfig;
  final FeedsAdapter feedsAdapter;
  
  static {
    // Builds the static join-point descriptor once, before any onItemClick can need it.
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("AbDataModel.java", AbDataModel$4.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick", "com.quavolix.crsdk.view.model.AbDataModel$4",
        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 871);
  }
  
  AbDataModel$4(AbDataModel model, CRRequestConfig config, FeedsAdapter adapter)
  {
    this.model = model;
    crRequestConfig = config;
    feedsAdapter = adapter;
  }
  
  // Original item click body, invoked by the aspect through the closure.
  static final void onItemClick_aroundBody0(AbDataModel$4 self, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    // The listener is read from the config on each click rather than stored, so it reflects the
    // config's value at click time. The position comes from the model, not from the clicked row.
    AbDataModel.handleClick(null, self.crRequestConfig, self.crRequestConfig.getOnCRClickListener(), self.model.mCRModel, self.model.mPosition);
    // Only when clicked_gray is exactly 1 does the whole list redraw. For 0 or any other value,
    // the click leaves the adapter untouched.
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
      self.feedsAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try {
      // The join point gets position and id boxed, so the advice can inspect the same four
      // arguments the list supplied.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Slots 0 to 5 are this, parent, view, position, id and joinPoint, the order the closure
      // unpacks.
      Object[] args = new Object[6];
      args[0] = this;
      args[1] = parent;
      args[2] = view;
      args[3] = Conversions.intObject(position);
      args[4] = Conversions.longObject(id);
      args[5] = joinPoint;
      aspect.aroundAdapterViewOnItemClickListener(new AbDataModel$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Rethrows whatever the advice throws without wrapping it.
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
