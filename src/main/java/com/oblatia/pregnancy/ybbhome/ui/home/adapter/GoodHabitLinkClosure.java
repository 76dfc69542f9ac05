/*
 * Around-advice closure for GoodHabitLinkListener. run ignores its argument and calls handleClick
 * with the captured listener, view and join point, in that order.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodHabitLinkClosure extends AroundClosure {
  public GoodHabitLinkClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Object object = arrayOfObject[0];
    GoodHabitLinkListener.handleClick((GoodHabitLinkListener)object, (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
