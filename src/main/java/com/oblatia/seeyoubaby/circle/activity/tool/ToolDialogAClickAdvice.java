/*
 * Closure used by AspectJ around advice on an intercepted click; run calls
 * ToolSetAdapter.AddClickListener.handleClick with the saved listener, View and JoinPoint.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolDialogAClickAdvice extends AroundClosure
{
  public ToolDialogAClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    ToolSetAdapter.AddClickListener.handleClick((ToolSetAdapter.AddClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // The handler is void, so null goes back to the advice.
    return null;
  }
}
