/*
 * AspectJ around-closure whose run ignores its argument and calls
 * HomeRemindDetailActivity$1.handleClick with the listener, view and join point stored at indexes
 * 0, 1 and 2 of its state, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemindDetailActivityClickClosure
  extends AroundClosure
{
  public RemindDetailActivityClickClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HomeRemindDetailActivity$1.handleClick((HomeRemindDetailActivity$1)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
