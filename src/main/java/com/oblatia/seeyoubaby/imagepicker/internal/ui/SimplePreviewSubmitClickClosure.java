/*
 * AspectJ around-closure that casts its state (listener, view, join point) and calls
 * SimplePreviewActivity$6.submitSelection, ignoring run's arguments and returning null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimplePreviewSubmitClickClosure extends AroundClosure {
   public SimplePreviewSubmitClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      SimplePreviewActivity$6.submitSelection((SimplePreviewActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
