/*
 * Lets around advice resume a click on SubTitleEditText's nested TitleClickListener: run takes the
 * listener, the clicked view and the join point from state, in that order, and passes them to
 * handleClick, then returns null.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import com.oblatia.seeyoubaby.circle.widgets.input.SubTitleEditText.TitleClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubTitleEditTextClickClosure extends AroundClosure {

  public SubTitleEditTextClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] paramsAndContext) {
    Object[] state = this.state;

    TitleClickListener listener = (TitleClickListener) state[0 + 0];
    View view = (View) state[0 + 1];

    JoinPoint joinPoint = (JoinPoint) state[0 + 2];

    TitleClickListener.handleClick(listener, view, joinPoint);
    return null;
  }
}
