/*
 * Stores a DeleteClickListener click's arguments so AspectJ around advice can proceed into its
 * static handleClick.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolDialogBClickAdvice extends AroundClosure
{
  public ToolDialogBClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Slots 0 to 2 are cast to listener, View and JoinPoint; run's own argument is unused.
    ToolSetAdapter.DeleteClickListener.handleClick((ToolSetAdapter.DeleteClickListener)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
