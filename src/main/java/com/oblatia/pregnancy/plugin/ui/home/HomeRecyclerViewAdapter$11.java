/*
 * Click listener whose action, `noop`, does nothing. `onClick` still builds a JoinPoint and passes
 * a closure to `AspectJFixAspect.aroundOnClick`, so the click takes the same aspect path as the
 * other home listeners.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$11
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$11.class);
    // Describes a `public void onClick(android.view.View)`. It is built once here and every click
    // reuses it.
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 878);
  }
  
  HomeRecyclerViewAdapter$11(HomeRecyclerViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new NoopClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // `onClick` cannot declare checked exceptions, so they are rethrown unwrapped through
      // `rethrow$`.
      throw rethrow$(undeclared);
    }
  }
  
  /**
   * Empty body: the click has no effect beyond what `aroundOnClick` itself does.
   */
  static final void noop(HomeRecyclerViewAdapter$11 listener, View view, JoinPoint joinPoint) {}
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
