/*
 * Closure that calls CanEatOrDoHomeActivity$2.onClickBody with the listener, view and join point
 * at state indexes 0, 1 and 2, ignoring run's arguments and returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivityClosure2 extends AroundClosure {

  public HomeActivityClosure2(Object[] res) {
    super(res);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CanEatOrDoHomeActivity$2.onClickBody((CanEatOrDoHomeActivity$2)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
