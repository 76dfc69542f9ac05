/*
 * AspectJ around-closure that casts its state (listener, view, join point) and calls
 * SimplePreviewActivity$5.goBack, ignoring run's arguments and returning null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimplePreviewCloseClickClosure extends AroundClosure {
   public SimplePreviewCloseClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      SimplePreviewActivity$5.goBack((SimplePreviewActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
