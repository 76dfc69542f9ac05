/*
 * Handles clicks on the praise button by routing each one through an AspectJ around advice, which
 * receives the listener, the view and a join point packed in an array; onClickBody holds the
 * decision logic. That logic ignores clicks while the button is animating, shows a toast when the
 * button is already praised and throttling is off, and records click timing when throttling is on.
 * It then asks the OnPraiseListener: approval toggles the praise state, and refusal replays the
 * animation for the current state. Any throwable from the advice is rethrown unchanged.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener whose body runs through an AspectJ around advice; onClickBody holds the actual
 * logic.
 */
class PraiseButton$2 implements View.OnClickListener
{
  /**
   * Built once by the static initializer and shared by the join point that every click creates.
   */
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final PraiseButton praiseButton;
  
  static
  {
    initStaticPart();
  }
  
  PraiseButton$2(PraiseButton praiseButton)
  {
    this.praiseButton = praiseButton;
  }
  
  private static void initStaticPart()
  {
    Factory factory;
    onClickStaticPart = (factory = new Factory("PraiseButton.java", PraiseButton$2.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.PraiseButton$2", "android.view.View", "v", "",
        "void"), 130);
  }
  
  /**
   * 点击处理逻辑，由切面回调执行
   */
  static final void onClickBody(PraiseButton$2 clickListener, View view, JoinPoint joinPoint)
  {
    if (clickListener.praiseButton.animating) {
      return;
    }
    // Without throttling, a praised button cannot be un-praised by clicking; the toast is the only
    // response.
    if (!clickListener.praiseButton.clickThrottled && clickListener.praiseButton.praised) {
      ToastUtils.show(clickListener.praiseButton.context, R.string.toast_you_had_praised);
      return;
    }
    if (clickListener.praiseButton.clickThrottled) {
      PraiseButton button = clickListener.praiseButton;
      // Allowed when no click has been recorded (0) or more than 1000 ms have passed: a click 1500
      // ms after the last one is allowed, but one after 800 ms is not. This method only records
      // the flag, which is read through isClickAllowed.
      button.clickAllowed = button.lastClickTime == 0L || System.currentTimeMillis() - clickListener.praiseButton.lastClickTime > 1000L;
      clickListener.praiseButton.lastClickTime = System.currentTimeMillis();
    }
    if (clickListener.praiseButton.listener != null) {
      // Passes the requested new state, the opposite of the current one.
      if (clickListener.praiseButton.listener.onPraiseRequest(!clickListener.praiseButton.praised)) {
        clickListener.praiseButton.togglePraise();
      } else {
        PraiseButton button = clickListener.praiseButton;
        button.playAnimation(button.praised);
      }
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = { this, view, joinPoint };
      aspect.aroundOnClick(new PraiseButtonClickAdvice(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }
  
  /**
   * 原样重新抛出异常
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to the erased type parameter lets checked throwables pass without wrapping; the
    // return type lets callers write throw.
    throw (T) thrown;
  }
}
