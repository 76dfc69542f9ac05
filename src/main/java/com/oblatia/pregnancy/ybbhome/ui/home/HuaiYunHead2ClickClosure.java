/*
 * AspectJ around-closure whose run ignores its argument and calls
 * HomeHuaiYunHeadFragment$2.handleClick with the listener, view and join point from state indexes
 * 0, 1 and 2, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HuaiYunHead2ClickClosure
  extends AroundClosure
{
  public HuaiYunHead2ClickClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    HomeHuaiYunHeadFragment$2.handleClick((HomeHuaiYunHeadFragment$2)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
