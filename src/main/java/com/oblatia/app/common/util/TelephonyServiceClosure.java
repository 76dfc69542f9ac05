package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that replays getSystemService with state {Context, String, JoinPoint}; that array
 * order must match.
 */
public class TelephonyServiceClosure
extends AroundClosure
{
  public TelephonyServiceClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    return TelephonyNetworkUtil.getTelephonyServiceAdvice((Context)arrayOfObject[0], (String)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
  }
}
