/*
 * AspectJ around-closure for EmojiLayout$4 clicks. run unpacks the listener, view and join point
 * stored at construction and calls hidePanelFromClick, then returns null.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideClickClosure
  extends AroundClosure
{
  public HideClickClosure(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EmojiLayout$4.hidePanelFromClick((EmojiLayout$4)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
