/*
 * Around-advice closure that, when run, calls onCalendarClick with the listener, view and join
 * point captured when the click was intercepted.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentVClickAdvice extends AroundClosure
{
  public BabyCircleFragmentVClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    CalendarClickListener.onCalendarClick((CalendarClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // There is no result to pass back, so it returns null.
    return null;
  }
}
