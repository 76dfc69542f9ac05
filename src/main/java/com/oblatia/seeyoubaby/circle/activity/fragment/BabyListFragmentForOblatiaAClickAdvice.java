/*
 * Around-advice closure for a click in BabyListFragmentForOblatia: run invokes
 * BindClickListener.onClickBody with the listener, View and JoinPoint kept in state.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyListFragmentForOblatiaAClickAdvice extends AroundClosure
{
  public BabyListFragmentForOblatiaAClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Each cast must match the slot order used by the closure's creator, or run throws
    // ClassCastException.
    BabyListFragmentForOblatia.BindClickListener.onClickBody((BabyListFragmentForOblatia.BindClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
