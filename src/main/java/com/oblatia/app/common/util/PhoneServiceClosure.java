/*
 * Carries context, service name and join point so the aspect can run the phone service lookup in
 * getCarrierName.
 */
package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneServiceClosure
extends AroundClosure
{
  public PhoneServiceClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The slots are read by position as context, name, join point; run's argument is unused.
    Object[] arrayOfObject = this.state;
    return TelephonyNetworkUtil.getPhoneServiceAdvice((Context)arrayOfObject[0], (String)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
  }
}
