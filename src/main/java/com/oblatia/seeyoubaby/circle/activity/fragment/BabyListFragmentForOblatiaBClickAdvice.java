/*
 * Captures a click so AspectJ around advice can later run BackClickListener.onClickBody with the
 * same listener, view and join point.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyListFragmentForOblatiaBClickAdvice extends AroundClosure
{
  public BabyListFragmentForOblatiaBClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    BabyListFragmentForOblatia.BackClickListener.onClickBody((BabyListFragmentForOblatia.BackClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // The body is void, so proceed returns null to the advice.
    return null;
  }
}
