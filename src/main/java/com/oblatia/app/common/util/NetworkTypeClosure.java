/*
 * Inner closure that makes the direct network-type read when the aspect runs it, returning the int
 * boxed as an object.
 */
package com.oblatia.app.common.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetworkTypeClosure
  extends AroundClosure
{
  public NetworkTypeClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The slots must be the telephony manager, then the join point; run's own argument is unused.
    Object[] arrayOfObject = this.state;
    return Conversions.intObject(TelephonyNetworkUtil.getNetworkTypeAdvice((TelephonyManager)arrayOfObject[0], (JoinPoint)arrayOfObject[1]));
  }
}
