/*
 * AspectJ around-closure for a video-screen click: run casts the state slots (listener, view, join
 * point), calls OpenCameraClickListener.handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FullScreenVideoFirstClickClosure extends AroundClosure {
   public FullScreenVideoFirstClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      OpenCameraClickListener.handleClick((OpenCameraClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
