/*
 * AspectJ around-closure for EmojiLayout's own onClick. run unpacks the layout, view and join
 * point stored at construction and calls handleClick, then returns null.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LayoutClickClosure
  extends AroundClosure
{
  public LayoutClickClosure(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EmojiLayout.handleClick((EmojiLayout)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
