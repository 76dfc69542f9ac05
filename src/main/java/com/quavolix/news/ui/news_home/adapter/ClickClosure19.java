/*
 * When run, unpacks a TalkLikeClickListener, a view and a join point from state slots 0 to 2,
 * hands them to runClickAdvice, and returns null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure19 extends AroundClosure {

  public ClickClosure19(Object[] state) {
    super(state);
  }

  public Object run(Object[] params) {
    Object[] state = this.state;
    TalkLikeClickListener.runClickAdvice((TalkLikeClickListener) state[0],
        (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
