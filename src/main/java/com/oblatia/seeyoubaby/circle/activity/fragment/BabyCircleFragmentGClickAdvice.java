/*
 * Captures a click join point's arguments for AspectJ around advice; proceeding runs the static
 * onSecondHeaderAction body with them.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentGClickAdvice extends AroundClosure
{
  public BabyCircleFragmentGClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    BabyCircleFragment.SecondHeaderActionListener.onSecondHeaderAction((BabyCircleFragment.SecondHeaderActionListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // The wrapped handler returns nothing, so proceed yields null to the advice.
    return null;
  }
}
