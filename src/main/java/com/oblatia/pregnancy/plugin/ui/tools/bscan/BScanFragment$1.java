/*
 * Item-click listener for the fragment's result list whose body runs through an AspectJ around
 * advice. onItemClick packs its arguments into a JoinPoint and into a BScanItemClickClosure and
 * passes the closure to AspectJFixAspect. When the advice proceeds, the closure calls
 * handleItemClick, which opens the detail screen for the clicked entry of listItems with the
 * fragment's current week and true. Any Throwable from the advice leaves onItemClick unwrapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BScanFragment$1 implements android.widget.AdapterView.OnItemClickListener
{
  /**
   * Built once in the static initializer and shared by every instance; each click makes only a
   * fresh dynamic JoinPoint from it.
   */
  private static JoinPoint.StaticPart staticPart = null;
  final BScanFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("BScanFragment.java", BScanFragment$1.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment$1",
        "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 101);
  }

  BScanFragment$1(BScanFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void handleItemClick(BScanFragment$1 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    // position indexes the fragment's listItems directly, which holds because BScanListAdapter is
    // built on that same list; reading other item order would open the wrong entry.
    PregnancyToolDock.instance.startBScanDetailActivity(listener.fragment.getContext(), listener.fragment.listItems.get(position), listener.fragment.currentWeek, true);
  }

  @Override
  public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
  {
    try
    {
      // position and id are boxed with Conversions because join point and closure arguments are
      // Object arrays.
      JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      // Slots 3 and 4 hold the boxed position and id, and BScanItemClickClosure unboxes them from
      // the same slots, so the order here must match it.
      AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new BScanItemClickClosure(new Object[] { this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The cast to T is erased, so the throw passes on any Throwable, checked ones included, without
   * wrapping; the RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    throw (T) throwable;
  }
}
