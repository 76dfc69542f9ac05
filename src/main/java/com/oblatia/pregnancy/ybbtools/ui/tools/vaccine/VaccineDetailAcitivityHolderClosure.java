/*
 * An AspectJ around-closure whose run ignores its argument and calls
 * VaccineDetailAcitivity.ViewHolder.onClickBody with the holder, view and join point held at state
 * indexes 0, 1 and 2.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VaccineDetailAcitivityHolderClosure
  extends AroundClosure
{
  public VaccineDetailAcitivityHolderClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    VaccineDetailAcitivity.ViewHolder.onClickBody((VaccineDetailAcitivity.ViewHolder)arrayOfObject[0], (View)arrayOfObject[1],
            (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
