/*
 * AspectJ around-closure whose run ignores its argument and calls
 * HomePageMotherHeaderFrag$1.handleClick with the listener, view and join point kept at indexes 0,
 * 1 and 2 of its state, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomePageMotherHeaderClickClosure1
  extends AroundClosure
{
  public HomePageMotherHeaderClickClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HomePageMotherHeaderFrag$1.handleClick((HomePageMotherHeaderFrag$1)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
