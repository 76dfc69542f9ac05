/*
 * Holds the listener, clicked view and join point captured by CRCircleBase2$1.onClick, at indexes
 * 0, 1 and 2, so the aspect's around handling can later run the real click body through run.
 */
package com.quavolix.crsdk.view.circle2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRCircleBase2$1$OnClickClosure extends AroundClosure
{
  public CRCircleBase2$1$OnClickClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] args = this.state;
    CRCircleBase2$1.onClickBody((CRCircleBase2$1)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
