/*
 * Closure that calls CanEatOrDoHomeActivity$1.onClickBody with the listener, view and join point
 * at state indexes 0, 1 and 2, ignoring run's arguments and returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivityClosure1 extends AroundClosure {

  public HomeActivityClosure1(Object[] res) {
    super(res);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CanEatOrDoHomeActivity$1.onClickBody((CanEatOrDoHomeActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
