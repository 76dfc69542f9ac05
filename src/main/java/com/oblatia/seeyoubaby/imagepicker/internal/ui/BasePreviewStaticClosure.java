/*
 * AspectJ around-closure whose run casts its state slots (activity, view, join point) and calls
 * the static BasePreviewActivity.handleClick, returning null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasePreviewStaticClosure extends AroundClosure {
   public BasePreviewStaticClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      BasePreviewActivity.handleClick((BasePreviewActivity) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
