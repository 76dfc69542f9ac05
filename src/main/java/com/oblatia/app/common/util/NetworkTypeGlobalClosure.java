/*
 * Outer closure for the network-type query; running it calls getNetworkTypeGlobal, which hands the
 * aspect an inner closure.
 */
package com.oblatia.app.common.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetworkTypeGlobalClosure
  extends AroundClosure
{
  public NetworkTypeGlobalClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // The int is boxed because closures return objects; slot order is manager, then join point.
    return Conversions.intObject(TelephonyNetworkUtil.getNetworkTypeGlobal((TelephonyManager)arrayOfObject[0], (JoinPoint)arrayOfObject[1]));
  }
}
