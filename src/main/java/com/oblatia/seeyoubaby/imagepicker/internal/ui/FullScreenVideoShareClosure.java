/*
 * AspectJ around-closure for a share call: run casts four state slots (activity, SocialService,
 * Activity, join point) and returns whatever FullScreenVideoActivity.callSocialService returns,
 * unlike the void click closures.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FullScreenVideoShareClosure extends AroundClosure {
   public FullScreenVideoShareClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      return FullScreenVideoActivity.callSocialService((FullScreenVideoActivity) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
   }
}
