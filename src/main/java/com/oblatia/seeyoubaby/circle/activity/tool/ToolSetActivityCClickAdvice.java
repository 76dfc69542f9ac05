/*
 * Lets AspectJ around advice resume an intercepted click by passing the saved handler, View and
 * JoinPoint to ToolSetActivityHandlerC.handleClick.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolSetActivityCClickAdvice extends AroundClosure
{
  public ToolSetActivityCClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    ToolSetActivity.ToolSetActivityHandlerC.handleClick((ToolSetActivity.ToolSetActivityHandlerC)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    // Returns null since the resumed handler has no result.
    return null;
  }
}
