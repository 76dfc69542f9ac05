/*
 * Item-click listener for the hot-topic list. onItemClick boxes the position and id with AspectJ's
 * Conversions, builds a join point for its own execution, and passes a closure over the arguments
 * to the shared aspect's around method for adapter-view item clicks. onItemClick_aroundBody0 holds
 * the behaviour: it looks up the clicked topic in the fragment's hotTopicList by position, asks
 * the host detail activity to open that topic's detail by id and forum id, and then records a
 * tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$2 implements AdapterView.OnItemClickListener
{  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageDetailHotTopicFragment fragment;

  static
  {
    ajc$preClinit();
  }

  ExpectantPackageDetailHotTopicFragment$2(ExpectantPackageDetailHotTopicFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java", ExpectantPackageDetailHotTopicFragment$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 105);
  }

  static final void onItemClick_aroundBody0(ExpectantPackageDetailHotTopicFragment$2 listener, AdapterView parent, View view, int position, long id,
      JoinPoint joinPoint)
  {
    // The only guard is on the host activity. Position is used directly as an index into
    // hotTopicList, so the list must match the adapter rows one-to-one; for example, position 2
    // opens hotTopicList.get(2).
    if (listener.fragment.detailActivity != null)
    {
      listener.fragment.detailActivity.jumpToTopicDetail(listener.fragment.hotTopicList.get(position).getId(), listener.fragment.hotTopicList.get(position).getForum_id());
      EventTracker.trackEvent(listener.fragment.getContext(), "");
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // Position and id are boxed once for the join point's argument array and again for the
      // closure's array; the two arrays are separate objects.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      // Indexes follow the parameters of onItemClick_aroundBody0: listener, parent, view,
      // position, id, join point.
      Object[] args = new Object[6];
      args[0] = this;
      args[1] = parent;
      args[2] = view;
      args[3] = Conversions.intObject(position);
      args[4] = Conversions.longObject(id);
      args[5] = joinPoint;
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      ExpectantPackageDetailHotTopicItemClickClosure closure = new ExpectantPackageDetailHotTopicItemClickClosure(args);
      aspect.aroundAdapterViewOnItemClickListener(closure.linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable throwable)
    {
      // Rethrows anything raised around the click without wrapping it.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
