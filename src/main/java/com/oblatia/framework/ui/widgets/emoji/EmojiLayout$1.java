/*
 * Click listener that EmojiLayout.setToggleButton puts on the toggle button. onClick builds an
 * AspectJ join point for the call and passes a StatsClickClosure holding the listener, the view
 * and the join point to AspectJFixAspect.aroundOnClick. When the closure runs, toggleFromClick
 * records an event through EventTracker and then toggles the owning layout's panel. Any throwable
 * from the aspect is rethrown unchecked.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EmojiLayout$1
  implements View.OnClickListener
{
  /**
   * Built once in the static initializer and shared by every instance; makeJP reads it on each
   * click.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final EmojiLayout layout;
  
  static
  {
    initJoinPoint();
  }
  
  private static void initJoinPoint()
  {
    Factory factory = new Factory("EmojiLayout.java", EmojiLayout$1.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 251);
  }
  
  EmojiLayout$1(EmojiLayout emojiLayout)
  {
    layout = emojiLayout;
  }
  
  static final void toggleFromClick(EmojiLayout$1 listener, View view, JoinPoint joinPoint)
  {
    EventTracker.trackEvent(listener.layout.context, "");
    listener.layout.toggle();
  }
  
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new StatsClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  /**
   * Rethrows any throwable, checked or not, without wrapping it, by casting to the inferred type
   * parameter. The return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
