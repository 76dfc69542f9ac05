/*
 * AspectJ around-closure for EmojiLayout$5 clicks. run unpacks the listener, view and join point
 * stored at construction and calls the empty handleNoOpClick, then returns null.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NoOpClickClosure
  extends AroundClosure
{
  public NoOpClickClosure(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EmojiLayout$5.handleNoOpClick((EmojiLayout$5)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
