/*
 * Closure for a novel card click: state holds the listener, the clicked view and the join point in
 * that order, and run passes them to NovelCardClickListener.handleClick and returns null.
 */
package com.quavolix.news.ui.news_home.novel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NovelCardClickClosure extends AroundClosure {
  public NovelCardClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    NovelCardClickListener.handleClick((NovelCardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
