/*
 * Around-advice closure for the restriction title click: run ignores its arguments, calls
 * CanEatDetailRestrictionAdapter$1.onClickBody with the listener, view and join point at state
 * indexes 0, 1 and 2, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoodClickClosure extends AroundClosure {

  public FoodClickClosure(Object[] res) {
    super(res);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CanEatDetailRestrictionAdapter$1.onClickBody((CanEatDetailRestrictionAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
