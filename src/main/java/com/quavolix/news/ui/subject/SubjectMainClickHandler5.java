/*
 * Click closure whose run ignores its arguments and calls SubjectMainFragment$5's click body with
 * the listener, the clicked View and the JoinPoint held in state slots 0 to 2, then returns null.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class SubjectMainClickHandler5 extends AroundClosure {
  public SubjectMainClickHandler5(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SubjectMainFragment$5.onClick_aroundBody1((SubjectMainFragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
