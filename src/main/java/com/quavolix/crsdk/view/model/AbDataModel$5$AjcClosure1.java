/*
 * Runs AbDataModel$5's click body with the listener, view and join point saved in its three-slot
 * state.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$5$AjcClosure1 extends AroundClosure {
  public AbDataModel$5$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AbDataModel$5.onClick_aroundBody0((AbDataModel$5)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
