/*
 * Carries a context, service name and join point so the aspect can run the connectivity lookup.
 */
package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectivityServiceClosure
extends AroundClosure
{
  public ConnectivityServiceClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // run ignores its argument, and the slots must be context, name, join point.
    Object[] arrayOfObject = this.state;
    return TelephonyNetworkUtil.getConnectivityServiceAdvice((Context)arrayOfObject[0], (String)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
  }
}
