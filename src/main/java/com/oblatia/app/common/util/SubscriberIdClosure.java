/*
 * Inner closure that makes the actual subscriber ID read once the aspect runs it.
 */
package com.oblatia.app.common.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscriberIdClosure
  extends AroundClosure
{
  public SubscriberIdClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The slots must be the telephony manager, then the join point.
    Object[] arrayOfObject = this.state;
    return TelephonyNetworkUtil.getSubscriberIdAdvice((TelephonyManager)arrayOfObject[0], (JoinPoint)arrayOfObject[1]);
  }
}
