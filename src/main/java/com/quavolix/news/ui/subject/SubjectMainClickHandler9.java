/*
 * Closure wrapping a click: run skips its own arguments and calls SubjectMainFragment$9's click
 * body with the listener, clicked View and JoinPoint from state slots 0 to 2, returning null.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class SubjectMainClickHandler9 extends AroundClosure {
  public SubjectMainClickHandler9(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SubjectMainFragment$9.onClick_aroundBody1((SubjectMainFragment$9) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
