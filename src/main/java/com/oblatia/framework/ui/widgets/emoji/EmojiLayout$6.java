/*
 * Click listener that EmojiLayout.loadConfigs attaches to the menu view it inflates for each
 * expression config. It keeps the owning layout, the config that the view stands for, and the
 * pager page count read when the menu was built. On click, an AspectJ join point and an
 * ExpressionClickClosure go to AspectJFixAspect.aroundOnClick, and the closure runs selectConfig
 * to make that config current.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import com.oblatia.framework.ui.widgets.expression.model.ExpressionConfigModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EmojiLayout$6
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final EmojiLayout layout;
  final ExpressionConfigModel config;
  /**
   * Passed to setupPager, which uses it only if the layout's adapter has not been built yet.
   */
  final int totalPages;
  
  static
  {
    initJoinPoint();
  }
  
  private static void initJoinPoint()
  {
    Factory factory = new Factory("EmojiLayout.java", EmojiLayout$6.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 564);
  }
  
  EmojiLayout$6(EmojiLayout emojiLayout, ExpressionConfigModel configModel, int pageCount)
  {
    layout = emojiLayout;
    config = configModel;
    totalPages = pageCount;
  }
  
  /**
   * Clicking the config that is already current does nothing. Only the default config, which
   * loadConfigs creates with id 0, moves the pager back to page 0. Other configs change
   * currentConfig without moving the pager.
   */
  static final void selectConfig(EmojiLayout$6 listener, View view, JoinPoint joinPoint)
  {
    if (listener.layout.currentConfig.id == listener.config.id) {
      return;
    }
    if (listener.config.id == 0) {
      listener.layout.setupPager(listener.totalPages, 0);
    }
    listener.layout.currentConfig = listener.config;
  }
  
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new ExpressionClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
