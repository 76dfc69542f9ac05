/*
 * Runs AbDataModel$8's click body from its saved listener, view and join point when the around
 * advice proceeds.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$8$AjcClosure1 extends AroundClosure {
  public AbDataModel$8$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AbDataModel$8.onClick_aroundBody0((AbDataModel$8)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
