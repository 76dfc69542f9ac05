/*
 * AspectJ around-closure that casts its state (listener, view, join point) and calls
 * SimplePreviewActivity$2.goBack, ignoring run's arguments and returning null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimplePreviewBackClickClosure extends AroundClosure {
   public SimplePreviewBackClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      SimplePreviewActivity$2.goBack((SimplePreviewActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
