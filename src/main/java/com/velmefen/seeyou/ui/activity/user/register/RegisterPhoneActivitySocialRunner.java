/*
 * AspectJ around-advice closure that, unlike the click runners, returns a value:
 * RegisterPhoneActivity.callSocialService's result, given the activity, SocialService, host
 * Activity and join point from state indexes 0 to 3.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneActivitySocialRunner extends AroundClosure {
  public RegisterPhoneActivitySocialRunner(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return RegisterPhoneActivity.callSocialService((RegisterPhoneActivity)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
  }
}
