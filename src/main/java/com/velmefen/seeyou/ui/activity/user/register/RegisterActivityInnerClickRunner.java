/*
 * AspectJ around-advice closure whose run passes the RegisterActivity$1 instance, clicked view and
 * join point from state indexes 0 to 2 to its static handleClick, then returns null.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterActivityInnerClickRunner extends AroundClosure {
  public RegisterActivityInnerClickRunner(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    RegisterActivity$1.handleClick((RegisterActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
