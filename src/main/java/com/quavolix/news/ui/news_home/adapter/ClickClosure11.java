/*
 * Closure whose run casts state slots 0, 1 and 2 to a TalkOptionClickListener, a View and a
 * JoinPoint, calls its static runClickAdvice, and returns null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure11 extends AroundClosure {

  public ClickClosure11(Object[] state) {
    super(state);
  }

  public Object run(Object[] params) {
    Object[] state = this.state;
    TalkOptionClickListener.runClickAdvice((TalkOptionClickListener) state[0],
        (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
