/*
 * Lets around advice resume a click on SubBottomViewSecondListener: run takes the listener, the
 * clicked view and the join point from state, in that order, and calls handleClick.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubBottomViewSecondClickClosure extends AroundClosure {

  public SubBottomViewSecondClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] paramsAndContext) {
    Object[] state = this.state;

    SubBottomViewSecondListener listener = (SubBottomViewSecondListener) state[0 + 0];
    View view = (View) state[0 + 1];

    JoinPoint joinPoint = (JoinPoint) state[0 + 2];

    SubBottomViewSecondListener.handleClick(listener, view, joinPoint);
    return null;
  }
}
