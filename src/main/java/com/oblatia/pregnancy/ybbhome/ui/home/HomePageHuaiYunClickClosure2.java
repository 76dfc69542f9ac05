/*
 * AspectJ around-closure whose run ignores its argument and passes the listener, view and join
 * point held at state indexes 0, 1 and 2 to HomePageHuaiYunFragment$2.handleClick, then returns
 * null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomePageHuaiYunClickClosure2
  extends AroundClosure
{
  public HomePageHuaiYunClickClosure2(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HomePageHuaiYunFragment$2.handleClick((HomePageHuaiYunFragment$2)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
