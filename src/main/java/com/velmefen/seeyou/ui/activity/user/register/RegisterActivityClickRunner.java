/*
 * AspectJ around-advice closure whose run calls RegisterActivity.handleClick with the activity,
 * clicked view and join point kept at state indexes 0, 1 and 2, and returns null.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterActivityClickRunner extends AroundClosure {
  public RegisterActivityClickRunner(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    RegisterActivity.handleClick((RegisterActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
