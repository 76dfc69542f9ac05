/*
 * Click listener that announces a switch to mother mode. `notifyModeSwitch` shows a toast and
 * posts a `SwitchModeEvent` with the row position on the default EventBus. It then records a
 * `HOME_BABY_BIRTH` exposure and stores the current time in `HomeTimeStore`. `onClick` wraps this
 * listener, the view and a JoinPoint in a closure for `AspectJFixAspect.aroundOnClick`.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.event.SwitchModeEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.store.HomeTimeStore;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeRecyclerViewAdapter$7
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final HomeRecyclerViewAdapter adapter;
  /**
   * Fixed at construction and sent in the event, so subscribers get the position this listener was
   * built for, even if the list has changed since.
   */
  final int position;
  
  static
  {
    initPointcut();
  }
  
  private static void initPointcut()
  {
    Factory factory = new Factory("HomeRecyclerViewAdapter.java", HomeRecyclerViewAdapter$7.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 811);
  }
  
  HomeRecyclerViewAdapter$7(HomeRecyclerViewAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  static final void notifyModeSwitch(HomeRecyclerViewAdapter$7 listener, View view, JoinPoint joinPoint)
  {
    ToastUtils.showToastResource(listener.adapter.context, R.string.switch_to_mother_model_notice);
    // Posted on the default bus, so only subscribers registered there receive it.
    EventBus.getDefault().post(new SwitchModeEvent(listener.position));
    PregnancyHomeStatisticsController.getInstance().trackModuleExposure(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    // The time is saved last, as epoch milliseconds from `System.currentTimeMillis`, after the
    // event and the tracking.
    HomeTimeStore.getInstance().setLastTime(System.currentTimeMillis());
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      executor.aroundOnClick(new SwitchModeNoticeClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      // Rethrown with its original type.
      throw rethrow$(undeclared);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
