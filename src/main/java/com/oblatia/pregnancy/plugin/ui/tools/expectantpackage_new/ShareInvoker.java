/*
 * An AspectJ around closure whose run ignores its arguments, casts the four state entries in fixed
 * order and returns what ExpectantPackageShareActivity.share returns for them.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareInvoker extends AroundClosure {
   public ShareInvoker(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return ExpectantPackageShareActivity.share((ExpectantPackageShareActivity)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
   }
}
