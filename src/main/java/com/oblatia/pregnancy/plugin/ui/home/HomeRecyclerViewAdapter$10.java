/*
 * Click listener for a home list row. `onClick` builds an AspectJ JoinPoint from the static part
 * made at class load. It then hands this listener, the view and that JoinPoint, inside a closure,
 * to `AspectJFixAspect.aroundOnClick`. `goAntenatalCare` passes the captured list to the adapter's
 * own `goAntenatalCare`.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$10
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  /**
   * Stored as a reference, so `goAntenatalCare` passes the list as it stands at click time.
   */
  final List data;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$10.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 851);
  }
  
  HomeRecyclerViewAdapter$10(HomeRecyclerViewAdapter adapter, List data)
  {
    this.adapter = adapter;
    this.data = data;
  }
  
  static final void goAntenatalCare(HomeRecyclerViewAdapter$10 listener, View view, JoinPoint joinPoint)
  {
    listener.adapter.goAntenatalCare(listener.data);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      // Same three values, in the same order, as the parameters of `goAntenatalCare`.
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new GravidityCheckClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }
  
  /**
   * Throws the caught Throwable unchanged. The declared RuntimeException return only lets callers
   * write `throw`, so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
