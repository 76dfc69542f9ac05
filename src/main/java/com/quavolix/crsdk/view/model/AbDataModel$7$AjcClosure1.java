/*
 * Closure that rebuilds the item-click arguments, unboxing position and id, and runs
 * AbDataModel$7's body when the advice proceeds.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AbDataModel$7$AjcClosure1 extends AroundClosure {
  public AbDataModel$7$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Slot order this, parent, view, position, id, joinPoint is fixed by
    // AbDataModel$7.onItemClick.
    AbDataModel$7.onItemClick_aroundBody0((AbDataModel$7)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
