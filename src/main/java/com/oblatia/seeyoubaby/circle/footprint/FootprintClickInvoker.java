package com.oblatia.seeyoubaby.circle.footprint;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that forwards the woven click to the listener's original body.
public class FootprintClickInvoker extends AroundClosure {
   public FootprintClickInvoker(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // The state slots are filled by the woven call site in a fixed order: listener, clicked
      // view, join point; the casts depend on that order.
      Object[] state = this.state;
      FootprintFragment.DismissClickListener.dismissOnClick((FootprintFragment.DismissClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      // The listener's click body returns void, so the advice chain always gets null back.
      return null;
   }
}
