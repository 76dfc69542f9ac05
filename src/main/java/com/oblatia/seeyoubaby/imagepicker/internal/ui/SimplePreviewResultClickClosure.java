/*
 * AspectJ around-closure that casts its state (listener, view, join point) and calls
 * SimplePreviewActivity$3.openFutureLooksResult. It ignores run's arguments and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimplePreviewResultClickClosure extends AroundClosure {
   public SimplePreviewResultClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      SimplePreviewActivity$3.openFutureLooksResult((SimplePreviewActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
