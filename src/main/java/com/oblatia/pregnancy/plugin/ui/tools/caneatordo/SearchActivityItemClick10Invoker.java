/*
 * AroundClosure whose run ignores its args and calls
 * CanEatOrDoSearchActivity$10.handleSearchActionClick with the listener, view and join point
 * stored in state slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityItemClick10Invoker
  extends AroundClosure
{
  public SearchActivityItemClick10Invoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CanEatOrDoSearchActivity$10.handleSearchActionClick((CanEatOrDoSearchActivity$10)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
