/*
 * Holds a click join point's captured arguments so an AspectJ around advice can later proceed into
 * the original handler body.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentFClickAdvice extends AroundClosure
{
  public BabyCircleFragmentFClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // State slots are listener, view and join point in that order; any other order fails here with
    // ClassCastException.
    BabyCircleFragment.HeaderActionListener.onHeaderAction((BabyCircleFragment.HeaderActionListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
