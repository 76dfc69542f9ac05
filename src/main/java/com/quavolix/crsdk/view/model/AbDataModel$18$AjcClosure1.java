/*
 * Runs the click body of AbDataModel$18 when the around advice proceeds, using the listener, view
 * and join point saved at click time.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$18$AjcClosure1 extends AroundClosure {
  public AbDataModel$18$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Slots 0 to 2 follow the order set in AbDataModel$18.onClick, so both sides must change
    // together or these casts fail.
    AbDataModel$18.onClick_aroundBody0((AbDataModel$18)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
