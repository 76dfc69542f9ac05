/*
 * Closure that, when run, takes the listener, clicked view and join point from state slots 0 to 2
 * and calls ToggleClickListener.handleClick, returning null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleClickClosure4 extends AroundClosure {

  public ToggleClickClosure4(Object[] state) {
    super(state);
  }

  public Object run(Object[] params) {
    Object[] state = this.state;
    ToggleClickListener.handleClick((ToggleClickListener) state[0],
        (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
