/*
 * AroundClosure whose run ignores its args and calls CanEatOrDoSearchActivity$12.handleFilterClick
 * with the listener, view and join point from state slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityItemClick12Invoker
  extends AroundClosure
{
  public SearchActivityItemClick12Invoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CanEatOrDoSearchActivity$12.handleFilterClick((CanEatOrDoSearchActivity$12)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
