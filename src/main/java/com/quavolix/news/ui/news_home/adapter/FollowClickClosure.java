/*
 * Closure that, when run, takes the listener, clicked view and join point from state slots 0 to 2,
 * in the order FollowClickListener.onClick stores them, and calls handleClick.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowClickClosure extends AroundClosure {

  public FollowClickClosure(Object[] state) {
    super(state);
  }

  public Object run(Object[] params) {
    Object[] state = this.state;
    FollowClickListener.handleClick((FollowClickListener) state[0],
        (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
