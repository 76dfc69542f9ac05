/*
 * Item-click listener for the list that turns a tapped row into the user's choice. onItemClickImpl
 * reads the activity's current type, takes the item at the tapped position from the matching
 * filtered list, and posts it on the default EventBus as a PackageBrandEvent. It then closes the
 * page. onItemClick does not do this itself: it builds a join point with the boxed arguments and
 * passes a closure over them to AspectJFixAspect's item-click handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.event.PackageBrandEvent;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageChannelAndBrandActivity$6 implements AdapterView.OnItemClickListener
{
  /**
   * Built once by the static initializer and shared by all instances.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageChannelAndBrandActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  ExpectantPackageChannelAndBrandActivity$6(ExpectantPackageChannelAndBrandActivity activity)
  {
    this.activity = activity;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageChannelAndBrandActivity.java", ExpectantPackageChannelAndBrandActivity$6.class);
    // The parameter types and names are given as colon-separated lists in the same order as
    // onItemClick's arguments.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity$6", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 245);
  }
  
  static final void onItemClickImpl(ExpectantPackageChannelAndBrandActivity$6 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    // The position indexes the filtered list that the adapter is showing, not the full list.
    if (listener.activity.type == ExpectantPackageChannelAndBrandActivity.TYPE_BRAND) {
      // The event carries both the type and the chosen brand, so a listener can tell which kind of
      // choice was made.
      EventBus.getDefault().post(new PackageBrandEvent(listener.activity.type, listener.activity.filteredBrandList.get(position)));
    } else {
      EventBus.getDefault().post(new PackageBrandEvent(listener.activity.type, listener.activity.filteredChannelList.get(position)));
    }
    // Closes the page only after the event is posted.
    listener.activity.finish();
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // The primitive position and id are boxed because the join point stores its arguments as
      // Objects.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // Array order, listener, parent, view, position, id, join point, matches onItemClickImpl's
      // parameters.
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = this;
      arrayOfObject[1] = parent;
      arrayOfObject[2] = view;
      arrayOfObject[3] = Conversions.intObject(position);
      arrayOfObject[4] = Conversions.longObject(id);
      arrayOfObject[5] = joinPoint;
      aspect.aroundAdapterViewOnItemClickListener(new ChannelBrandItemSelectAction(arrayOfObject).linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable thrown)
    {
      // Rethrows checked and unchecked exceptions without wrapping them.
      throw sneakyThrow(thrown);
    }
  }
  
  // 不声明受检异常直接抛出
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
