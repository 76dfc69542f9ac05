/*
 * Click listener for one header tab that remembers the adapter and the tab's position. onClick
 * does not run the body itself: it builds an AspectJ join point and hands a closure holding this
 * listener, the view and the join point to the shared click aspect's aroundOnClick, which reaches
 * handleClick through OnClickJoinPointClosure.run. handleClick forwards the click to the adapter's
 * OnTabClickListener when one is set.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderTabAdapter$1 implements View.OnClickListener
{
  /**
   * Static join point description, built once by ajc$preClinit in the class's static initializer,
   * before any click can happen.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final HeaderTabAdapter adapter;
  final int position;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("CircleRVAdapter.java", HeaderTabAdapter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.CircleRVAdapter$1", "android.view.View", "v", "", "void"), 46);
  }

  HeaderTabAdapter$1(HeaderTabAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  // Body of onClick, invoked through the click aspect's closure
  static final void handleClick(HeaderTabAdapter$1 clickListener, View v, JoinPoint joinPoint)
  {
    if (clickListener.adapter.listener != null) {
      clickListener.adapter.listener.onTabClick(v, clickListener.position);
    }
  }

  @Override
  public void onClick(View v)
  {
    try {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect.getInstance().aroundOnClick(new OnClickJoinPointClosure(new Object[] { this, v, localJoinPoint }).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
