/*
 * AspectJ around-advice closure whose run calls RegisterPhoneCodeActivity.handleClick with the
 * activity, clicked view and join point that onClick stored at state indexes 0 to 2.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneCodeActivityClickRunner extends AroundClosure {
  public RegisterPhoneCodeActivityClickRunner(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    RegisterPhoneCodeActivity.handleClick((RegisterPhoneCodeActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
