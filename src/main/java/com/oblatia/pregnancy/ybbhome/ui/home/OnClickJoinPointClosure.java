/*
 * AspectJ around-closure that the click aspect receives from HeaderTabAdapter$1.onClick; run
 * ignores its argument and calls HeaderTabAdapter$1.handleClick with the listener, view and join
 * point from its state, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickJoinPointClosure
  extends AroundClosure
{
  public OnClickJoinPointClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HeaderTabAdapter$1.handleClick((HeaderTabAdapter$1)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
