/*
 * Handles taps on the "yes" button of a BabyBornItem. onClick builds a join point for the tap and
 * puts it, with the listener and the view, into a BabyBornYesClosure. It passes that closure to
 * the shared AspectJFixAspect through aroundOnClick. The closure's run calls handleClick, which
 * switches the owning card's mode and then posts the HOME_BABY_BIRTH statistic.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyBornItem$1
  implements View.OnClickListener
{
  /**
   * Shared by every instance of this listener. ajc$preClinit sets it once, during class
   * initialization, before any onClick can read it.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The card whose switchMode a tap triggers; assigned once in the constructor.
   */
  final BabyBornItem owner;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("BabyBornItem.java", BabyBornItem$1.class)).a("method-execution", factory.a("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.items.BabyBornItem$1", "android.view.View", "v", "", "void"), 38);
  }

  BabyBornItem$1(BabyBornItem item)
  {
    owner = item;
  }

  /**
   * Reached from BabyBornYesClosure.run with the array that onClick built; the view and join point
   * are ignored. The statistic is posted even when switchMode returns early because the card has
   * no activity yet.
   */
  static final void handleClick(BabyBornItem$1 listener, View view, JoinPoint joinPoint)
  {
    listener.owner.switchMode();
    PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
  }

  // 点击经切面包装后再执行 handleClick
  @Override
  public void onClick(View view)
  {
    try
    {
      // Built fresh on each tap from the static part, with this as both executing and target
      // object and the tapped view as the only argument.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      // The order {listener, view, joinPoint} must match the casts in BabyBornYesClosure.run, or
      // the tap fails with a ClassCastException.
      aspect.aroundOnClick(new BabyBornYesClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * T is erased, so the cast is unchecked and any throwable, checked or not, leaves onClick as it
   * is, without being wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
