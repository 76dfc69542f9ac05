/*
 * AspectJ around-closure for EmojiLayout$6 clicks. run unpacks the listener, view and join point
 * stored at construction and calls selectConfig, then returns null because onClick is void.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressionClickClosure
  extends AroundClosure
{
  public ExpressionClickClosure(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EmojiLayout$6.selectConfig((EmojiLayout$6)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
