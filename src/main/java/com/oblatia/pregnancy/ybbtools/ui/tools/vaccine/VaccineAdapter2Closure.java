/*
 * An AspectJ around-closure whose run ignores its argument and calls
 * VaccineTimeLayoutClickListener.onClickBody with the listener, view and join point held at state
 * indexes 0, 1 and 2.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VaccineAdapter2Closure
  extends AroundClosure
{
  public VaccineAdapter2Closure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    VaccineTimeLayoutClickListener.onClickBody((VaccineTimeLayoutClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
