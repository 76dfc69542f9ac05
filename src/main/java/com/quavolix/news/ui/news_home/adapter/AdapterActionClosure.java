/*
 * Closure that, when run, takes the listener, clicked view and join point from state slots 0 to 2
 * and passes them to AdapterActionClickListener.handleClick, returning null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdapterActionClosure extends AroundClosure {

  public AdapterActionClosure(Object[] state) {
    super(state);
  }

  public Object run(Object[] params) {
    Object[] state = this.state;
    AdapterActionClickListener.handleClick((AdapterActionClickListener) state[0],
        (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
