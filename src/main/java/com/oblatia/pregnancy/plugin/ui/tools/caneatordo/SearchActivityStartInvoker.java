/*
 * AroundClosure whose run returns CanEatOrDoSearchActivity.callGetSystemService's result for the
 * context, service name and join point held in state slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityStartInvoker
  extends AroundClosure
{
  public SearchActivityStartInvoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return CanEatOrDoSearchActivity.callGetSystemService((Context)state[0], (String)state[1], (JoinPoint)state[2]);
  }
}
