/*
 * Carries a click into AspectJ around advice: run ignores its arguments and calls
 * HomeBaby3DFragment$3.handleClick with state slots 0, 1 and 2 as listener, view and join point.
 */
package com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DFragment3ClickClosure extends AroundClosure {
   public Baby3DFragment3ClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      HomeBaby3DFragment$3.handleClick((HomeBaby3DFragment$3)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
