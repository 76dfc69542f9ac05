/*
 * Around-advice closure whose run calls the activity's static handleClick with the
 * ToolSetActivity, View and JoinPoint captured at construction.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolSetActivityClickAdvice extends AroundClosure
{
  public ToolSetActivityClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    ToolSetActivity.handleClick((ToolSetActivity)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // Null goes back to the advice because the handler is void.
    return null;
  }
}
