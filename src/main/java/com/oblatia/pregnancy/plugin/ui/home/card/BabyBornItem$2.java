/*
 * Handles taps on the "no" button of a BabyBornItem. onClick wraps the listener, the view and a
 * fresh join point in a BabyBornNoClosure and passes it to AspectJFixAspect.aroundOnClick. When
 * the closure runs, handleClick does four things: it shows a switch-to-mother-mode notice, posts a
 * CounterEvent carrying the card's stored position, records the HOME_BABY_BIRTH statistic and
 * saves the current time as the card's hide time in UserHomePrefs.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.event.CounterEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

class BabyBornItem$2
  implements View.OnClickListener
{
  /**
   * Static join point for onClick, filled once by ajc$preClinit while the class initializes.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The card that supplies the toast context and position5 to handleClick.
   */
  final BabyBornItem owner;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("BabyBornItem.java", BabyBornItem$2.class)).a("method-execution", factory.a("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.items.BabyBornItem$2", "android.view.View", "v", "", "void"), 45);
  }

  BabyBornItem$2(BabyBornItem item)
  {
    owner = item;
  }

  /**
   * Reached only through BabyBornNoClosure.run. It reads owner.position5 as it stands at tap time,
   * so it carries whatever BabyBornItem.bind last stored there, or 0 if bind was never called.
   */
  static final void handleClick(BabyBornItem$2 listener, View view, JoinPoint joinPoint)
  {
    ToastUtils.showToast(listener.owner.context, R.string.switch_to_mother_model_notice);
    // Goes to the process-wide default EventBus, so every subscriber registered for CounterEvent
    // receives it, not only this card's screen.
    EventBus.getDefault().post(new CounterEvent(listener.owner.position5));
    PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    // Stored in epoch milliseconds from System.currentTimeMillis, which the prefs keep for later
    // reads.
    UserHomePrefs.getInstance().setHideBabyBornItemTime(System.currentTimeMillis());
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
      // The array order {listener, view, joinPoint} is what BabyBornNoClosure.run casts back,
      // index by index.
      aspect.aroundOnClick(new BabyBornNoClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * The generic cast is unchecked, so a checked throwable from the aspect passes through onClick
   * unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
