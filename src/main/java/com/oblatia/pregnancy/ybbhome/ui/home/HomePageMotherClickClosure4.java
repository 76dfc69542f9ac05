/*
 * AspectJ around-closure whose run ignores its argument and calls
 * HomePageMotherFragment$4.handleClick with the listener, view and join point from state indexes
 * 0, 1 and 2, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomePageMotherClickClosure4
  extends AroundClosure
{
  public HomePageMotherClickClosure4(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HomePageMotherFragment$4.handleClick((HomePageMotherFragment$4)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
