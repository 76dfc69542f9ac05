/*
 * Callback that BabyBornItem.switchMode hands to changeMode. Its onClick follows the same pattern
 * as the card's button listeners: the listener, view and a new join point go into a
 * BabyBornModeClosure, which AspectJFixAspect.aroundOnClick receives. handleClick, reached through
 * that closure, only records that the HOME_BABY_BIRTH module was shown.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyBornItem$3
  implements View.OnClickListener
{
  /**
   * Static join point for this callback's onClick, set once by ajc$preClinit during class
   * initialization.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The card that created this callback; handleClick never reads it.
   */
  final BabyBornItem owner;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("BabyBornItem.java", BabyBornItem$3.class)).a("method-execution", factory.a("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.items.BabyBornItem$3", "android.view.View", "v", "", "void"), 69);
  }

  BabyBornItem$3(BabyBornItem item)
  {
    owner = item;
  }

  /**
   * Uses showModule, unlike the button listeners, which use postModuleOnce.
   */
  static final void handleClick(BabyBornItem$3 listener, View view, JoinPoint joinPoint)
  {
    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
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
      // BabyBornModeClosure.run casts the array back in this same order: listener, view, join
      // point.
      aspect.aroundOnClick(new BabyBornModeClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * Rethrows through an unchecked generic cast, so the original exception type reaches the caller.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
