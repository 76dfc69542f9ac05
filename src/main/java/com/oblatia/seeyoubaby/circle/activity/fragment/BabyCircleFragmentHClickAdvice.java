/*
 * Stores the listener, view and join point from an intercepted click so an AspectJ around advice
 * can proceed into onNoopClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentHClickAdvice extends AroundClosure
{
  public BabyCircleFragmentHClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // The parameter passed to run is unused; only the state set by the constructor is read.
    BabyCircleFragment.NoopClickListener.onNoopClick((BabyCircleFragment.NoopClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
