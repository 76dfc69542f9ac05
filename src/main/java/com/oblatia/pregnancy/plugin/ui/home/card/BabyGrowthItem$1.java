/*
 * Click listener for a growth card's icon. onClick wraps the listener, the view and a new join
 * point in a BabyGrowthClickClosure and passes it to AspectJFixAspect.aroundOnClick. When the
 * closure runs, handleClick opens the owning card's growth record.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyGrowthItem$1
  implements View.OnClickListener
{
  /**
   * Static join point for onClick, assigned once by ajc$preClinit during class initialization.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The card whose openGrowthRecord a tap triggers.
   */
  final BabyGrowthItem owner;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("BabyGrowthItem.java", BabyGrowthItem$1.class)).a("method-execution", factory.a("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.items.BabyGrowthItem$1", "android.view.View", "v", "", "void"), 107);
  }

  BabyGrowthItem$1(BabyGrowthItem item)
  {
    owner = item;
  }

  /**
   * Reached through BabyGrowthClickClosure.run. openGrowthRecord does nothing while the card has
   * no growth data.
   */
  static final void handleClick(BabyGrowthItem$1 listener, View view, JoinPoint joinPoint)
  {
    listener.owner.openGrowthRecord();
  }

  // 点击经切面包装后再执行 handleClick
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      // The array order {listener, view, joinPoint} must match the casts in
      // BabyGrowthClickClosure.run.
      aspect.aroundOnClick(new BabyGrowthClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked cast lets any throwable escape onClick without being wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
