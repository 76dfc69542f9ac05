/*
 * Around-closure for a click: run disregards its arguments and passes state slots 0 to 2
 * (listener, View, JoinPoint) to SubjectMainFragment$7's click body, then returns null.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class SubjectMainClickHandler7 extends AroundClosure {
  public SubjectMainClickHandler7(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SubjectMainFragment$7.onClick_aroundBody1((SubjectMainFragment$7) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
