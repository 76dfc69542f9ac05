/*
 * Item-click closure: run unpacks the six-slot state array into
 * CanEatOrDoHomeActivity$5.onItemClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeActivityClosure5 extends AroundClosure {

  public HomeActivityClosure5(Object[] res) {
    super(res);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts fix the array layout: listener, adapter view, view, boxed position unboxed to int,
    // boxed id unboxed to long, then the join point.
    CanEatOrDoHomeActivity$5.onItemClickBody((CanEatOrDoHomeActivity$5)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
