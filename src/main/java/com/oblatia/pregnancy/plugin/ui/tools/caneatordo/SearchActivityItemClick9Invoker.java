/*
 * AroundClosure whose run ignores its args and calls CanEatOrDoSearchActivity$9.handleClearClick
 * with the listener, view and join point from state slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityItemClick9Invoker
  extends AroundClosure
{
  public SearchActivityItemClick9Invoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CanEatOrDoSearchActivity$9.handleClearClick((CanEatOrDoSearchActivity$9)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
