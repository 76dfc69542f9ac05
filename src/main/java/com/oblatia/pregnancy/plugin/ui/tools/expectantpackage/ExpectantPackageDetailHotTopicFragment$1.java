/*
 * Click listener for the fragment's "more" control. onClick builds an AspectJ join point for its
 * own execution, packs itself, the view and that join point into an argument array, and passes a
 * closure over them to the shared aspect's around-click method. The behaviour itself is in
 * onClick_aroundBody0: it asks the host detail activity to open the topic list and then records a
 * tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$1 implements View.OnClickListener
{
  /**
   * Static join-point descriptor, built once by ajc$preClinit in the static initializer and reused
   * for every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageDetailHotTopicFragment fragment;

  static
  {
    ajc$preClinit();
  }

  ExpectantPackageDetailHotTopicFragment$1(ExpectantPackageDetailHotTopicFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java", ExpectantPackageDetailHotTopicFragment$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 96);
  }

  /**
   * Does nothing when the fragment has no host detail activity, for example when it was attached
   * to another activity type.
   */
  static final void onClick_aroundBody0(ExpectantPackageDetailHotTopicFragment$1 listener, View view, JoinPoint joinPoint)
  {
    if (listener.fragment.detailActivity != null)
    {
      listener.fragment.detailActivity.jumpToTopicMore();
      EventTracker.trackEvent(listener.fragment.getContext(), "");
    }
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      // The array order mirrors the parameters of onClick_aroundBody0: listener, view, join point.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      DetailHotTopicClick1Action closure = new DetailHotTopicClick1Action(args);
      aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable throwable)
    {
      // Any Throwable from the aspect, checked or not, is rethrown unchanged rather than wrapped.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave a method that declares none. It always
   * throws, and the RuntimeException return type exists only so callers can write throw
   * sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
