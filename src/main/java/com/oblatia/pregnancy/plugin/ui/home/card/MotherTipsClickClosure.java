/*
 * Carries a click into AspectJ around advice: run ignores its arguments and calls
 * MotherTipsHolder$1.handleClick with state slots 0, 1 and 2 as listener, view and join point.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotherTipsClickClosure extends AroundClosure {
   public MotherTipsClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      MotherTipsHolder$1.handleClick((MotherTipsHolder$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
