/*
 * Click listener that EmojiLayout.bindEditTextSilently puts on the bound EditText, so a tap on the
 * input leaves the panel as it is. onClick still builds an AspectJ join point and runs a
 * NoOpClickClosure through AspectJFixAspect.aroundOnClick, so any around advice still sees the
 * click. The closure's target, handleNoOpClick, has an empty body.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EmojiLayout$5
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final EmojiLayout layout;
  
  static
  {
    initJoinPoint();
  }
  
  private static void initJoinPoint()
  {
    Factory factory = new Factory("EmojiLayout.java", EmojiLayout$5.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 412);
  }
  
  EmojiLayout$5(EmojiLayout emojiLayout)
  {
    layout = emojiLayout;
  }
  
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new NoOpClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  static final void handleNoOpClick(EmojiLayout$5 listener, View view, JoinPoint joinPoint) {}
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
