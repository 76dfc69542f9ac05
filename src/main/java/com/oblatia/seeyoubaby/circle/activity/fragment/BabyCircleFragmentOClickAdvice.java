/*
 * Lets an AspectJ around advice resume an intercepted click by calling onSendComment with the
 * arguments it captured.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCircleFragmentOClickAdvice extends AroundClosure
{
  public BabyCircleFragmentOClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Slot 0 must be the listener, slot 1 the clicked View and slot 2 the JoinPoint.
    BabyCircleFragment.CommentSendClickListener.onSendComment((BabyCircleFragment.CommentSendClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
