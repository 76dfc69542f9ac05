/*
 * Outer closure for the subscriber ID query in getCarrierName; running it calls
 * getSubscriberIdGlobal, which wraps the inner closure.
 */
package com.oblatia.app.common.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscriberIdGlobalClosure
  extends AroundClosure
{
  public SubscriberIdGlobalClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The slots are read by position: manager first, join point second.
    Object[] arrayOfObject = this.state;
    return TelephonyNetworkUtil.getSubscriberIdGlobal((TelephonyManager)arrayOfObject[0], (JoinPoint)arrayOfObject[1]);
  }
}
