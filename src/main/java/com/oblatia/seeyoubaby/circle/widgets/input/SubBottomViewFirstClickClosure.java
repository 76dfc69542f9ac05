/*
 * Lets around advice resume a click on SubBottomViewFirstListener: run takes the listener, the
 * clicked view and the join point from state, in that order, and calls handleClick.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubBottomViewFirstClickClosure extends AroundClosure {

  public SubBottomViewFirstClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] paramsAndContext) {
    Object[] state = this.state;

    SubBottomViewFirstListener listener = (SubBottomViewFirstListener) state[0 + 0];
    View view = (View) state[0 + 1];

    JoinPoint joinPoint = (JoinPoint) state[0 + 2];

    SubBottomViewFirstListener.handleClick(listener, view, joinPoint);
    return null;
  }
}
