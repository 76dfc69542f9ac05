/*
 * Closure that passes the listener, view and join point at state indexes 0 to 2 to
 * CanEatOrDoSearchActivity$1.handleBackClick, ignoring run's arguments and returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityClosure1 extends AroundClosure {

  public SearchActivityClosure1(Object[] res) {
    super(res);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CanEatOrDoSearchActivity$1.handleBackClick((CanEatOrDoSearchActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
