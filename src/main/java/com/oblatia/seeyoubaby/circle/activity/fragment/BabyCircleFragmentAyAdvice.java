/*
 * Holds the arguments captured at an AspectJ around-advice join point and replays them when the
 * advice proceeds.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentAyAdvice extends AroundClosure
{
  public BabyCircleFragmentAyAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Ignores run's own argument, casts state slots 0 to 3 and hands the call's result back to the
    // advice.
    return BabyCircleFragment.CopyClipboardAction.getClipboardService((BabyCircleFragment.CopyClipboardAction)arrayOfObject[0], (Context)arrayOfObject[1], (String)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
  }
}
