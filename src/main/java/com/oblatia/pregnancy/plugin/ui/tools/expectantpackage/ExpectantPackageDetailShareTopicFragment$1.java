/*
 * Item-click listener for the shared-topic list. onItemClick builds an AspectJ join point for its
 * own execution, boxes the position and id, and passes a closure over the listener, arguments and
 * join point to the shared aspect's around method for adapter-view item clicks. The real work is
 * in onItemClick_aroundBody0. It maps the clicked position to an entry of the fragment's
 * shareTopicList, asks the host detail activity to open that topic by id and forum id, and records
 * a tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailShareTopicFragment$1 implements AdapterView.OnItemClickListener
{  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageDetailShareTopicFragment fragment;

  static
  {
    ajc$preClinit();
  }

  ExpectantPackageDetailShareTopicFragment$1(ExpectantPackageDetailShareTopicFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageDetailShareTopicFragment.java", ExpectantPackageDetailShareTopicFragment$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 78);
  }

  static final void onItemClick_aroundBody0(ExpectantPackageDetailShareTopicFragment$1 listener, AdapterView parent, View view, int position, long id,
      JoinPoint joinPoint)
  {
    // Skipped entirely when the fragment has no host detail activity; the list lookup runs only
    // after this check.
    if (listener.fragment.detailActivity != null)
    {
      // Position indexes shareTopicList directly, so row 0 maps to shareTopicList.get(0); the
      // adapter built in bindData must use the same list.
      listener.fragment.detailActivity.jumpToTopicDetail(listener.fragment.shareTopicList.get(position).getId(), listener.fragment.shareTopicList.get(position).getForum_id());
      EventTracker.trackEvent(listener.fragment.getContext(), "");
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      // Array order matches onItemClick_aroundBody0: listener, parent, view, boxed position, boxed
      // id, join point.
      Object[] args = new Object[6];
      args[0] = this;
      args[1] = parent;
      args[2] = view;
      args[3] = Conversions.intObject(position);
      args[4] = Conversions.longObject(id);
      args[5] = joinPoint;
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      ShareTopicItemClickClosure closure = new ShareTopicItemClickClosure(args);
      aspect.aroundAdapterViewOnItemClickListener(closure.linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable throwable)
    {
      // Rethrows whatever escapes the aspect call unchanged, including checked exceptions.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
