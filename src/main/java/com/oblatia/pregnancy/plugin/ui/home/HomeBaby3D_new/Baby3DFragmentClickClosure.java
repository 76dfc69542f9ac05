/*
 * Carries a click into AspectJ around advice: run ignores its arguments and calls
 * HomeBaby3DFragment.handleClick with state slots 0, 1 and 2 as listener, view and join point.
 */
package com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DFragmentClickClosure extends AroundClosure {
   public Baby3DFragmentClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      HomeBaby3DFragment.handleClick((HomeBaby3DFragment)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
