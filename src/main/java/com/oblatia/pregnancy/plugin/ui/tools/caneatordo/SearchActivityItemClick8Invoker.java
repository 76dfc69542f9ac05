/*
 * AroundClosure whose run ignores its args and calls
 * CanEatOrDoSearchActivity$8.handleSearchButtonClick with the listener, view and join point taken
 * from state slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityItemClick8Invoker
  extends AroundClosure
{
  public SearchActivityItemClick8Invoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CanEatOrDoSearchActivity$8.handleSearchButtonClick((CanEatOrDoSearchActivity$8)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
